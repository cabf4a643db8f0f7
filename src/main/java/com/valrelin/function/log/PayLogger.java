/*
 * Formats pay log lines and writes them to the LoggerFactory logger named "PayLog", with a print
 * step per level. Each message first becomes "[subTag] msg", and the logger call then prefixes
 * "[tag]". For example, tag A, subTag B and msg hi log as "[A] [B] hi".
 */
package com.valrelin.function.log;

import android.util.Log;

import com.didi.sdk.logging.LoggerFactory;

public class PayLogger {

    /**
     * Every method logs through this one logger name, so the per-call tag travels inside the
     * message instead.
     */
    private static String TAG = "PayLog";
    private static boolean enabled = false;

    public static void logVerbose(String tag, String subTag, String msg) {
        msg = String.format("[%s] %s", subTag, msg);
        print(Log.VERBOSE, tag, msg);
        LoggerFactory.getLogger(TAG).verbose("[%s] %s", tag, msg);
    }

    public static void logDebug(String tag, String subTag, String msg) {
        msg = String.format("[%s] %s", subTag, msg);
        print(Log.DEBUG, tag, msg);
        LoggerFactory.getLogger(TAG).debug("[%s] %s", tag, msg);
    }

    public static void logInfo(String tag, String subTag, String msg) {
        msg = String.format("[%s] %s", subTag, msg);
        print(Log.INFO, tag, msg);
        LoggerFactory.getLogger(TAG).info("[%s] %s", tag, msg);
    }

    public static void logWarn(String tag, String subTag, String msg) {
        msg = String.format("[%s] %s", subTag, msg);
        print(Log.WARN, tag, msg);
        LoggerFactory.getLogger(TAG).warn("[%s] %s", tag, msg);
    }

    public static void logError(String tag, String subTag, String msg) {
        msg = String.format("[%s] %s", subTag, msg);
        print(Log.ERROR, tag, msg);
        LoggerFactory.getLogger(TAG).error("[%s] %s", tag, msg);
    }

    public static void logErrorWithThrowable(String tag, String subTag, String msg, Throwable throwable) {
        // The throwable's stack trace text from Log.getStackTraceString is appended after a space,
        // and the line goes out at error level.
        msg = String.format("[%s] %s %s", subTag, msg, Log.getStackTraceString(throwable));
        print(Log.ERROR, tag, msg);
        LoggerFactory.getLogger(TAG).error("[%s] %s", tag, msg);
    }

    private static void print(int level, String tag, String msg) {
    }
}
