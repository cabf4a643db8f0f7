package com.didi.map;

import android.util.Log;

/**
 * Logs the steps of the driver's route requests.
 */
public final class RouteLogger {
    private static final String TAG = "SctxRoute";

    private RouteLogger() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
