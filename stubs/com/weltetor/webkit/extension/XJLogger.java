// Replacement for the browser core's log (its package came without files): to the Android log.
package com.weltetor.webkit.extension;

import android.util.Log;

public class XJLogger {

    private static final String TAG = "XJWebKit";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, Log.getStackTraceString(throwable));
    }
}
