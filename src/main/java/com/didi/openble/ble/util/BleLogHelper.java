/*
 * Formats every message as "[OpenBle|className]: msg" and prints it to the Android log only while
 * debug is on. It also hands the message to a registered LogCallback whether or not debug is on,
 * tagged with the matching android.util.Log level. The remaining methods forward to i or e.
 */
package com.didi.openble.ble.util;

import android.util.Log;

import com.didi.openble.common.log.LogCallback;

/**
 * BLE日志类
 */

public class BleLogHelper {

    private static final String TAG = "OpenBle";

    /**
     * Off by default, so nothing reaches logcat until setIsDebug(true) is called.
     */
    private static boolean sIsDebug = false;

    /**
     * While null, messages are not forwarded anywhere beyond logcat.
     */
    private static LogCallback sLogCallback;

    private BleLogHelper() {
    }

    public static void setIsDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static void d(String className, String msg) {
        // The parameter is reused to hold the full line. For example, d("ConnectUtil", "write
        // success") yields "[OpenBle|ConnectUtil]: write success".
        className = "[" + TAG + "|" + className + "]: " + msg;

        if (sIsDebug) {
            Log.d(TAG, className);
        }

        if (sLogCallback != null) {
            sLogCallback.onLogReceived(Log.DEBUG, className);
        }
    }

    public static void v(String className, String msg) {
        className = "[" + TAG + "|" + className + "]: " + msg;

        if (sIsDebug) {
            Log.v(TAG, className);
        }

        if (sLogCallback != null) {
            sLogCallback.onLogReceived(Log.VERBOSE, className);
        }
    }

    public static void i(String className, String msg) {
        className = "[" + TAG + "|" + className + "]: " + msg;

        if (sIsDebug) {
            Log.i(TAG, className);
        }

        if (sLogCallback != null) {
            sLogCallback.onLogReceived(Log.INFO, className);
        }
    }

    public static void e(String className, String msg) {
        className = "[" + TAG + "|" + className + "]: " + msg;

        if (sIsDebug) {
            Log.e(TAG, className);
        }

        if (sLogCallback != null) {
            sLogCallback.onLogReceived(Log.ERROR, className);
        }
    }

    public static void e(String className, Throwable throwable) {
        // Only throwable.toString() is kept: the class name and message, with no stack trace.
        className = "[" + TAG + "|" + className + "]: " + throwable.toString();

        if (sIsDebug) {
            Log.e(TAG, className);
        }

        if (sLogCallback != null) {
            sLogCallback.onLogReceived(Log.ERROR, className);
        }
    }

    public static void logInfo(String className, String msg) {
        i(className, msg);
    }

    public static void logError(String className, String msg) {
        e(className, msg);
    }

    public static void setLogCallback(LogCallback logCallback) {
        BleLogHelper.sLogCallback = logCallback;
    }

    /**
     * i and e under the names some callers use.
     */
    public static void log(String className, String msg) {
        i(className, msg);
    }

    public static void logException(String className, Throwable throwable) {
        e(className, throwable);
    }
}
