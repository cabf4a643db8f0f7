package com.didi.sdk.logging.file;

import android.util.Log;

/**
 * The log of the log-file writer and the log upload (Bamai) itself. It goes to Logcat only, so
 * that the file logger never logs into its own files.
 */
public final class BamaiLog {

    private static final String TAG = "BamaiLog";

    private BamaiLog() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /** The same as {@link #e(String)}. */
    public static void error(String message) {
        e(message);
    }
}
