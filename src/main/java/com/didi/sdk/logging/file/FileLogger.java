package com.didi.sdk.logging.file;

import android.util.Log;

/**
 * Writes to Logcat under tag foundation_logging, not to a file.
 */
public class FileLogger {

    public static void debug(String message) {
        Log.d("foundation_logging", message);
    }

    public static void error(String message) {
        Log.e("foundation_logging", message);
    }
}
