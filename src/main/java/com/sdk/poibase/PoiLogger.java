package com.sdk.poibase;

import android.util.Log;

/**
 * Log of the POI pages.
 */
public final class PoiLogger {

    private PoiLogger() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
