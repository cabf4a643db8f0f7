/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null"
 * before it reaches Log.
 */
package com.didichuxing.dfbasesdk.utils;

import android.util.Log;

/**
 * Logcat helpers; a message without a tag is written under {@link #TAG}.
 */
public final class LogUtils {
    private static final String TAG = "DFBase";

    private LogUtils() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Writes the throwable's stack trace at error level under TAG, with an empty message.
     */
    public static void logStackTrace(Throwable t) {
        Log.e(TAG, "", t);
    }
}
