// Stand-in for Hummer's trace reporter (analytics upload, not rebuilt): the engine's trace events,
// the pages' performance figures and bundle versions go to the log under the app id and version
// it was made with; nothing is sent.
package com.didi.hummer.trace;

import android.util.Log;

import com.didi.hummer.adapter.tracker.ITrackerAdapter;
import com.didi.hummer.adapter.tracker.PerfCustomInfo;
import com.didi.hummer.core.common.tracer.EventTracer;

import java.util.Map;

public class TraceImpl implements EventTracer.Trace, ITrackerAdapter {

    private static final String TAG = "HummerTrace";

    private final String appId;
    private final String version;

    public TraceImpl(String appId, String version) {
        this.appId = appId;
        this.version = version;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public void record(String traceName, Map<String, Object> traceMap) {
        Log.i(TAG, "[" + appId + " " + version + "] " + traceName + ": " + traceMap);
    }

    @Override
    public void storeBundleInfo(String pageUrl, String moduleName, String version) {
        Log.i(TAG, "[" + appId + " " + this.version + "] bundle of " + pageUrl + ": " + moduleName + " " + version);
    }

    @Override
    public void trackPerfCustomInfo(String pageUrl, PerfCustomInfo info) {
        Log.i(TAG, "[" + appId + " " + version + "] perf of " + pageUrl + ": " + info);
    }
}
