package com.didi.dimina.container.util;

import android.util.Log;

/**
 * The container's log. The plain calls are for debugging; the Release ones are kept in release
 * builds too, where the plain ones are meant to be dropped.
 */
public class LogUtil {

    private static final String TAG = "Dimina";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void iRelease(String tag, String msg) {
        i(tag, msg);
    }

    public static void eRelease(String tag, String msg) {
        e(tag, msg);
    }
}
