/*
 * Static logging helpers that write every message under one fixed tag, each gated by the single
 * isDebug switch.
 */
package com.weltetor.web.sdk;

import android.content.Context;
import android.util.Log;

public class LogUtil {
    /**
     * Starts true, so logging is on even before syncIsDebug runs.
     */
    private static boolean isDebug = true;

    private static final String TAG = "d6Webkit";

    /**
     * Sets the switch to true whatever context is passed in; the context is never read.
     */
    public static void syncIsDebug(Context context) {
        try {
            isDebug = true;
        } catch (Throwable e) {
        }
    }

    public static void v(String msg) {
        if (isDebug) {
            Log.v(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (isDebug) {
            Log.w(TAG, msg);
        }
    }
}
