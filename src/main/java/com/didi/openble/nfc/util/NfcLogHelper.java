/*
 * Formats NFC log lines with the fixed "OpenNfc" tag plus a caller sub-tag, then routes each line
 * to two places that are switched independently. A line goes to Android's Log only while the debug
 * flag is on, and to the registered callback, at the matching Log priority, whenever one is set.
 * Both switches are static, so setIsDebug and setLogCallback take effect for every caller in the
 * process, and a callback still receives lines while debug output is off.
 */
package com.didi.openble.nfc.util;

import android.util.Log;

import com.didi.openble.common.log.LogCallback;

public class NfcLogHelper {

    private static final String TAG = "OpenNfc";

    private static boolean sIsDebug = false;

    private static LogCallback sLogCallback;

    private NfcLogHelper() {
    }

    public static void setIsDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static void v(String subTag, String msg) {
        // The prefix is built before the debug check so that logcat and the callback get identical
        // text; for example, subTag "Scan" with msg "ok" gives "[OpenNfc|Scan]: ok".
        msg = "[" + TAG + "|" + subTag + "]: " + msg;
        if (sIsDebug) {
            Log.v(TAG, msg);
        }
        if (sLogCallback != null) {
            sLogCallback.onLogReceived(Log.VERBOSE, msg);
        }
    }

    public static void d(String subTag, String msg) {
        msg = "[" + TAG + "|" + subTag + "]: " + msg;
        if (sIsDebug) {
            Log.d(TAG, msg);
        }
        if (sLogCallback != null) {
            sLogCallback.onLogReceived(Log.DEBUG, msg);
        }
    }

    public static void i(String subTag, String msg) {
        msg = "[" + TAG + "|" + subTag + "]: " + msg;
        if (sIsDebug) {
            Log.i(TAG, msg);
        }
        if (sLogCallback != null) {
            sLogCallback.onLogReceived(Log.INFO, msg);
        }
    }

    public static void e(String subTag, String msg) {
        msg = "[" + TAG + "|" + subTag + "]: " + msg;
        if (sIsDebug) {
            Log.e(TAG, msg);
        }
        if (sLogCallback != null) {
            sLogCallback.onLogReceived(Log.ERROR, msg);
        }
    }

    public static void e(String subTag, Throwable t) {
        // Only t.toString() is logged, so no stack trace reaches logcat or the callback, and a
        // null t throws NullPointerException here.
        String msg = "[" + TAG + "|" + subTag + "]: " + t.toString();
        if (sIsDebug) {
            Log.e(TAG, msg);
        }
        if (sLogCallback != null) {
            sLogCallback.onLogReceived(Log.ERROR, msg);
        }
    }

    /**
     * Passing null stops forwarding, and each call replaces the previous callback.
     */
    public static void setLogCallback(LogCallback callback) {
        sLogCallback = callback;
    }

}
