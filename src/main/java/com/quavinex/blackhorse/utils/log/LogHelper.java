/*
 * Static shortcuts, each forwarding one call straight to Logger with the same tag and message.
 */
package com.quavinex.blackhorse.utils.log;

/**
 * 短名日志方法，交给 Logger。
 */
public final class LogHelper {

    private LogHelper() {
    }

    /**
     * Same as d: both reach Logger.d, so the line is written at LogRecorder.D.
     */
    public static void b(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger.w(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
