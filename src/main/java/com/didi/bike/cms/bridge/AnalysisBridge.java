/*
 * Handles the "ANALYSIS" bridge call by taking the event name out of the parameters and passing
 * it, with the remaining parameters as payload, to an optional log reporter.
 */
package com.didi.bike.cms.bridge;

import android.text.TextUtils;

import com.didi.bike.cms.ILegoRender;
import com.didi.bike.cms.util.LogReporter;
import com.didi.hummer.core.engine.JSCallback;

import java.util.Map;

public class AnalysisBridge implements IBridge {

    private static final String PARAM_EVENT = "event";

    private LogReporter logReporter;

    @Override
    public String getBridgeName() {
        return "ANALYSIS";
    }

    public void setLogReporter(LogReporter logReporter) {
        this.logReporter = logReporter;
    }

    @Override
    public void bridge(ILegoRender render, String bridgeName, Map<String, Object> params, JSCallback jsCallback) {
        String event = null;
        if (params.containsKey(PARAM_EVENT)) {
            // Removing the key leaves only payload entries in the map passed to report; a
            // non-String value throws ClassCastException here.
            event = (String) params.remove(PARAM_EVENT);
        }
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (logReporter != null) {
            logReporter.report(event, params);
        }
    }
}
