// Replacement for Hummer's tracker adapter: where the performance figures and bundle versions of
// the pages of one namespace are reported.
package com.didi.hummer.adapter.tracker;

public interface ITrackerAdapter {

    /**
     * Notes which bundle (module name and version) serves the page at pageUrl.
     */
    void storeBundleInfo(String pageUrl, String moduleName, String version);

    void trackPerfCustomInfo(String pageUrl, PerfCustomInfo info);
}
