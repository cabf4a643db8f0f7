/*
 * Formats each log line as "[subTag]: message" and sends it to two independent, optional sinks.
 * The first is Android Log under the fixed "EasyBle" tag, used only when debug is on. The second
 * is a registered LogCallback, which receives the matching Log level constant. Because the sinks
 * are independent, a callback gets messages even with debug off. Both switches are static and
 * shared by all callers.
 */
package com.didi.bike.bluetooth.easyble.util;

import android.util.Log;

public class BleLogHelper {
    private static final String TAG = "EasyBle";

    private BleLogHelper() {

    }

    private static boolean sIsDebug = false;

    public static void setIsDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    /**
     * Every level method builds the string before checking either sink, so the string is built
     * even when nothing receives it.
     */
    public static void d(String subTag, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(subTag);
        sb.append("]: ");
        sb.append(message);
        String finalMessage = sb.toString();
        if (sIsDebug) {
            Log.d(TAG, finalMessage);
        }
        if (logCallback != null) {
            logCallback.onLogReceived(Log.DEBUG, finalMessage);
        }
    }

    public static void v(String subTag, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(subTag);
        sb.append("]: ");
        sb.append(message);
        String finalMessage = sb.toString();
        if (sIsDebug) {
            Log.v(TAG, finalMessage);
        }
        if (logCallback != null) {
            logCallback.onLogReceived(Log.VERBOSE, finalMessage);
        }
    }

    public static void i(String subTag, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(subTag);
        sb.append("]: ");
        sb.append(message);
        String finalMessage = sb.toString();
        if (sIsDebug) {
            Log.i(TAG, finalMessage);
        }
        if (logCallback != null) {
            logCallback.onLogReceived(Log.INFO, finalMessage);
        }
    }

    public static void e(String subTag, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(subTag);
        sb.append("]: ");
        sb.append(message);
        String finalMessage = sb.toString();
        if (sIsDebug) {
            Log.e(TAG, finalMessage);
        }
        if (logCallback != null) {
            logCallback.onLogReceived(Log.ERROR, finalMessage);
        }
    }

    /**
     * Logs only t.toString(), which gives the type and message but no stack trace. A null t throws
     * NullPointerException.
     */
    public static void e(String subTag, Throwable t) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(subTag);
        sb.append("]: ");
        sb.append(t.toString());
        String finalMessage = sb.toString();
        if (sIsDebug) {
            Log.e(TAG, finalMessage);
        }
        if (logCallback != null) {
            logCallback.onLogReceived(Log.ERROR, finalMessage);
        }
    }

    /**
     * Null by default, and setting it back to null stops callback delivery.
     */
    private static LogCallback logCallback;

    public static void setLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    /**
     * i under the name some callers use.
     */
    public static void info(String subTag, String message) {
        // Forwards to i, so the message goes out at Log.INFO level.
        i(subTag, message);
    }
}
