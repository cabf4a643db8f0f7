/*
 * Formats every log line as "[tag]: msg" and sends it to two independent sinks: Logcat under the
 * fixed tag "EasyBle" when enabled is true, and the single registered LogListener, which gets the
 * line whatever enabled holds. All state is static, so the switch and the listener apply to every
 * caller in the process. For example, debug("Scan", "start") yields "[Scan]: start" at Log.DEBUG.
 */
package com.didi.bike.bluetooth.easyble.util;

import android.util.Log;

public class BleLogger {
    private static final String DEFAULT_TAG = "EasyBle";
    private static LogListener listener;
    /**
     * Gates only the Logcat output; the listener branch in each method does not read it.
     */
    private static boolean enabled;

    private BleLogger() {
    }

    /**
     * 日志打印
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    public static void debug(String tag, String msg) {
        String msgPrint = "[" + tag + "]" + ": " + msg;
        if (enabled) {
            Log.d(DEFAULT_TAG, msgPrint);
        }

        if (listener != null) {
            listener.onLog(Log.DEBUG, msgPrint);
        }
    }

    public static void verbose(String tag, String msg) {
        String msgPrint = "[" + tag + "]" + ": " + msg;
        if (enabled) {
            Log.v(DEFAULT_TAG, msgPrint);
        }

        if (listener != null) {
            listener.onLog(Log.VERBOSE, msgPrint);
        }
    }
    /**
     * 日志打印
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    public static void info(String tag, String msg) {
        String msgPrint = "[" + tag + "]" + ": " + msg;
        if (enabled) {
            Log.i(DEFAULT_TAG, msgPrint);
        }
        if (listener != null) {
            listener.onLog(Log.INFO, msgPrint);
        }
    }

    /**
     * 错误日志
     *
     * @param tag 日志标签
     * @param msg 错误内容
     */
    public static void error(String tag, String msg) {
        String msgPrint = "[" + tag + "]" + ": " + msg;
        if (enabled) {
            Log.e(DEFAULT_TAG, msgPrint);
        }
        if (listener != null) {
            listener.onLog(Log.ERROR, msgPrint);
        }
    }

    /**
     * 异常打印
     *
     * @param tag 日志标签
     * @param e   异常对象
     */
    public static void exception(String tag, Throwable e) {
        // Only e.toString(), the class name and message, is logged; no stack trace reaches either
        // sink.
        String msgPrint = "[" + tag + "]" + ": " + e.toString();
        if (enabled) {
            Log.e(DEFAULT_TAG, msgPrint);
        }
        if (listener != null) {
            listener.onLog(Log.ERROR, msgPrint);
        }
    }

    /**
     * Replaces any earlier listener, since only one is held; passing null stops forwarding.
     */
    public static void setListener(LogListener listener) {
        BleLogger.listener = listener;
    }

    /**
     * info and debug under the short names some callers use.
     */
    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }
}
