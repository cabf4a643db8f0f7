/*
 * A static front that forwards JS log messages, tagged with a priority from VERBOSE (1) to ERROR
 * (5), to one pluggable Logger; nothing is logged until setLogger installs one.
 */
package com.didi.hummer.core.common.logger;

import android.util.Log;

/**
 * Description:  JS日志打印类
 */
public class JSLogger {

    public interface Logger {

        int VERBOSE = 1;
        int DEBUG = 2;
        int INFO = 3;
        int WARN = 4;
        int ERROR = 5;

        /**
         * An implementation writes either log or its obfuscated name a; each hands on to the other.
         */
        default void log(int priority, String message) {
            a(priority, message);
        }

        default void a(int priority, String message) {
            log(priority, message);
        }
    }

    /**
     * Only one logger is held; each setLogger call replaces the previous one, and null turns
     * logging off.
     */
    private static Logger logger;

    public static void setLogger(Logger logger) {
        JSLogger.logger = logger;
    }

    public static void verbose(String msg) {
        log(Logger.VERBOSE, msg);
    }

    public static void debug(String msg) {
        log(Logger.DEBUG, msg);
    }

    public static void info(String msg) {
        log(Logger.INFO, msg);
    }

    public static void warn(String msg) {
        log(Logger.WARN, msg);
    }

    public static void error(String msg) {
        log(Logger.ERROR, msg);
    }

    private static void log(int priority, String msg) {
        if (logger != null) {
            // If the logger throws, the stack trace is printed and then sent back through the same
            // logger at ERROR; an exception thrown by that second call is not caught here.
            try {
                logger.log(priority, msg);
            } catch (Exception e) {
                e.printStackTrace();
                logger.log(Logger.ERROR, Log.getStackTraceString(e));
            }
        }
    }

}
