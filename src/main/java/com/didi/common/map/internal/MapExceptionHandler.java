package com.didi.common.map.internal;

import android.util.Log;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * What to do when a vendor does not implement a map API.
 */
public final class MapExceptionHandler {

    private static final String TAG = "MapExceptionHandler";

    private MapExceptionHandler() {
    }

    /** Logs the missing API and goes on. */
    public static void printMapNotExistApiException(MapNotExistApiException e) {
        Log.e(TAG, "map api does not exist: " + (e == null ? "" : e.getMessage()));
    }

    /** Logs the missing API with its stack; the caller then falls back to its own default. */
    public static void handleMapNotExistApiException(MapNotExistApiException e) {
        Log.e(TAG, "map api does not exist", e);
    }

    public static void handle(MapNotExistApiException e) {
        printMapNotExistApiException(e);
    }
}
