package com.sdk.poibase.util;

import android.util.Log;

/**
 * Reports the outcome of POI service requests. The analytics upload is not part of this app; the
 * reports go to the log.
 */
public final class EventReporter {

    private static final String TAG = "PoiRequest";

    private EventReporter() {
    }

    public static void reportRequest(String api, boolean success, int errno, Exception exception) {
        Log.i(TAG, api + " success=" + success + " errno=" + errno
                + (exception == null ? "" : " error=" + exception));
    }
}
