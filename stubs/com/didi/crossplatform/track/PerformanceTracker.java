// Stand-in for the cross-platform performance tracker (analytics upload; its package came without files):
// it keeps the report info it is given and writes each measurement and error to the log instead of uploading.
package com.didi.crossplatform.track;

import android.util.Log;

import com.didi.crossplatform.track.model.PerformanceItem;
import com.didi.crossplatform.track.model.PerformanceReportInfo;

import java.util.Map;

public class PerformanceTracker {
    private static final String TAG = "PerformanceTracker";

    private final PerformanceReportInfo reportInfo;

    public PerformanceTracker(PerformanceReportInfo reportInfo) {
        this.reportInfo = reportInfo;
    }

    public void trackPerformance(PerformanceItem item) {
        Log.d(TAG, reportInfo + " " + item);
    }

    public void trackError(String name, String type, String message, Map<String, Object> values) {
        Log.w(TAG, reportInfo + " " + name + " " + type + " " + message + " " + values);
    }
}
