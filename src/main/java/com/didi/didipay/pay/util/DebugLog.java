/*
 * Routes log messages to android.util.Log when no logger is set and debugEnabled is true. When a
 * PairCallback logger is set, messages go to it instead and debugEnabled is ignored. With neither
 * set, messages are dropped.
 */
package com.didi.didipay.pay.util;

import android.util.Log;

public class DebugLog {

    private static boolean debugEnabled;

    private static PairCallback logger;

    private DebugLog() {

    }

    @Deprecated
    public static void debug(String message) {
        debug("DiDiPay", message);
    }

    @Deprecated
    public static void error(String message) {
        error("DiDiPay", message);
    }

    /**
     * Levels map onto the logger as debug to storeValue, warn to removeValue and error to
     * replaceValue, each given the tag and message.
     */
    public static void debug(String tag, String message) {
        if (logger == null && debugEnabled) {
            Log.d(tag, message);
        } else if (logger != null) {
            logger.storeValue(tag, message);
        }

    }

    /**
     * Goes through the deprecated single-argument debug, so the tag is "DiDiPay".
     */
    public static void log(String message) {
        debug(message);
    }

    /** Logs at debug level; the name the page SDK and the web bridge use. */
    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void warn(String tag, String message) {
        if (logger == null && debugEnabled) {
            Log.w(tag, message);
        } else if (logger != null) {
            logger.removeValue(tag, message);
        }

    }

    public static void error(String tag, String message) {
        if (logger == null && debugEnabled) {
            Log.e(tag, message);
        } else if (logger != null) {
            logger.replaceValue(tag, message);
        }

    }
}
