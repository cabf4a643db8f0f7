// Stand-in for Hummer's default tracker adapter (analytics upload, not rebuilt): reports to the
// log as TraceImpl does.
package com.didi.hummer.trace;

public class DefaultTrackerAdapter extends TraceImpl {

    public DefaultTrackerAdapter(String appId, String version) {
        super(appId, version);
    }
}
