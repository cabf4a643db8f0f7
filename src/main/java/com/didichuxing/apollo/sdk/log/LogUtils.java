package com.didichuxing.apollo.sdk.log;

import android.util.Log;

/**
 * Debug lines of the toggle client, under the tag "apollo".
 */
public final class LogUtils {
    private static final String TAG = "apollo";

    private LogUtils() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
