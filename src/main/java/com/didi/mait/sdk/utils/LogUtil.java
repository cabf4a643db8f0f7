/*
 * Sends SDK log messages to a Logger named "MaitSDK", with each message prefixed by its tag in
 * brackets, and the Throwable overloads add the stack trace as text.
 */
package com.didi.mait.sdk.utils;

import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class LogUtil {

    private static final boolean DEBUG = false;
    private static Logger logger = LoggerFactory.getLogger("MaitSDK");

    public static void v(String tag, String msg) {
        logger.trace("[%s] %s", tag, msg);
    }

    public static void d(String tag, String msg) {
        logger.debug("[%s] %s", tag, msg);
    }

    public static void i(String tag, String msg) {
        logger.info("[%s] %s", tag, msg);
    }

    public static void w(String tag, String msg) {
        logger.warn("[%s] %s", tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        // The stack trace is turned into a string so it is carried inside the formatted message.
        logger.warn("[%s] %s, %s", tag, msg, Log.getStackTraceString(tr));
    }

    public static void e(String tag, String msg) {
        logger.error("[%s] %s", tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        logger.error("[%s] %s, %s", tag, msg, Log.getStackTraceString(tr));
    }

    /**
     * The message is discarded and nothing is logged.
     */
    public static void wtf(String tag, String msg) {
    }
}
