/*
 * Writes the pay modules' log lines. Each public method builds one string through line and passes
 * it to android.util.Log at its level under a single fixed tag. Filtering logcat by that tag
 * therefore shows all pay output, and the module and tag inside the text tell the sources apart.
 */
package com.didi.payment.base.logger;

import android.util.Log;

/**
 * The pay modules' log: every line is "[module][tag] message", written to the Android log under
 * the tag "Pay". The short names (i, w, e...) and the long ones (info, logInfo...) are the same
 * levels under the names the callers use.
 */
public final class PayLogger {
    /**
     * The only tag passed to Log; the callers' own tags go into the message text instead.
     */
    private static final String LOG_TAG = "Pay";

    /**
     * No instances; everything is static.
     */
    private PayLogger() {
    }

    private static String line(String module, String tag, String msg) {
        // For example, line("Wallet", "Home", "ok") gives "[Wallet][Home] ok". A null part shows
        // as "null" through string concatenation.
        return "[" + module + "][" + tag + "] " + msg;
    }

    public static void v(String module, String tag, String msg) {
        Log.v(LOG_TAG, line(module, tag, msg));
    }

    public static void d(String module, String tag, String msg) {
        Log.d(LOG_TAG, line(module, tag, msg));
    }

    public static void i(String module, String tag, String msg) {
        Log.i(LOG_TAG, line(module, tag, msg));
    }

    public static void w(String module, String tag, String msg) {
        Log.w(LOG_TAG, line(module, tag, msg));
    }

    public static void e(String module, String tag, String msg) {
        Log.e(LOG_TAG, line(module, tag, msg));
    }

    /**
     * Log.e also writes the throwable's stack trace after the message.
     */
    public static void e(String module, String tag, String msg, Throwable tr) {
        Log.e(LOG_TAG, line(module, tag, msg), tr);
    }

    /**
     * From here on, each long name delegates to one of the short-name methods above. A change to
     * how a level is written belongs there.
     */
    public static void info(String module, String tag, String msg) {
        i(module, tag, msg);
    }

    public static void warn(String module, String tag, String msg) {
        w(module, tag, msg);
    }

    public static void error(String module, String tag, String msg) {
        e(module, tag, msg);
    }

    public static void error(String module, String tag, String msg, Throwable tr) {
        e(module, tag, msg, tr);
    }

    public static void logVerbose(String module, String tag, String msg) {
        v(module, tag, msg);
    }

    public static void logDebug(String module, String tag, String msg) {
        d(module, tag, msg);
    }

    public static void logInfo(String module, String tag, String msg) {
        i(module, tag, msg);
    }

    public static void logWarn(String module, String tag, String msg) {
        w(module, tag, msg);
    }

    public static void logError(String module, String tag, String msg) {
        e(module, tag, msg);
    }

    public static void logErrorWithThrowable(String module, String tag, String msg, Throwable tr) {
        e(module, tag, msg, tr);
    }
}
