/*
 * Writes payment-module log events to logcat under one tag, with each event kind mapped to a fixed
 * android.util.Log priority. Events below logLevel are dropped. Subclasses override write to send
 * the same line elsewhere.
 */
package com.didi.bike.ammox.base.log;

import android.util.Log;

import com.valrelin.service.LogService;

import java.util.Map;

/**
 * Writes the payment module's log events to logcat, each as one line of its name and parameters.
 * Events below the set level (android.util.Log levels) are dropped.
 */
public class DefaultLogService implements LogService {
    private static final String TAG = "PayLog";

    /**
     * Compared against android.util.Log priorities, which run from VERBOSE (2) to ERROR (6), so
     * the VERBOSE default lets every event through.
     */
    protected int logLevel = Log.VERBOSE;

    @Override
    public void setLogLevel(int level) {
        logLevel = level;
    }

    @Override
    public void logEvent(String name, Map<String, Object> params) {
        write(Log.INFO, "event", name, params);
    }

    @Override
    public void logPageView(String name, Map<String, Object> params) {
        write(Log.INFO, "page", name, params);
    }

    @Override
    public void logError(String name, Map<String, Object> params) {
        write(Log.ERROR, "error", name, params);
    }

    @Override
    public void logTiming(String name, Map<String, Object> params) {
        write(Log.DEBUG, "timing", name, params);
    }

    @Override
    public void logAction(String name, Map<String, Object> params) {
        write(Log.INFO, "action", name, params);
    }

    protected void write(int level, String kind, String name, Map<String, Object> params) {
        // For example, after setLogLevel(Log.INFO), logTiming at DEBUG (3) is dropped while
        // logError at ERROR (6) is written.
        if (level >= logLevel) {
            // The line is the kind, the name and the map's toString, such as "event pay_click
            // {a=1}".
            Log.println(level, TAG, kind + " " + name + " " + params);
        }
    }
}
