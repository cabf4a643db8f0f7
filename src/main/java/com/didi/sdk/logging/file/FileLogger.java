/*
 * Sends messages to Android logcat under one fixed tag; log() is the same as info level.
 */
package com.didi.sdk.logging.file;

import android.util.Log;

public class FileLogger {

    public static void debug(String message) {
        Log.d("foundation_logging", message);
    }

    public static void info(String message) {
        Log.i("foundation_logging", message);
    }

    /** A plain line, at info level. */
    public static void log(String message) {
        info(message);
    }

    public static void error(String message) {
        Log.e("foundation_logging", message);
    }
}
