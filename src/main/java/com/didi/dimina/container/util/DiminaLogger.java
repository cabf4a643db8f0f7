/*
 * Gives each log level several alias names and forwards every call unchanged to the matching
 * LogUtil method. Debug level takes d, debug, logDebug and log; info takes i, info and logInfo;
 * error takes e, error and logError. It keeps no state of its own.
 */
package com.didi.dimina.container.util;

/**
 * The container's log under the names that the bridges and the bundle code call; it writes
 * through {@link LogUtil}.
 */
public class DiminaLogger {

    /**
     * The tagless forms log under LogUtil's fixed default tag.
     */
    public static void d(String msg) {
        LogUtil.d(msg);
    }

    public static void d(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    /**
     * log writes at debug level, not info, like d.
     */
    public static void log(String msg) {
        LogUtil.d(msg);
    }

    public static void log(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void i(String msg) {
        LogUtil.i(msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void info(String msg) {
        LogUtil.i(msg);
    }

    public static void info(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void e(String msg) {
        LogUtil.e(msg);
    }

    public static void e(String tag, String msg) {
        LogUtil.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtil.e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        LogUtil.e(tag, msg);
    }
}
