/*
 * Forwards each log line, by module and tag, to PayLogger. info, warn and error map to its i, w
 * and e, and exception passes the throwable along with an error-level line.
 */
package com.didi.payment.base.utils;

import com.didi.payment.base.logger.PayLogger;

/**
 * Log lines by module and tag (see PayLogger).
 */
public class Logger {

    public static void info(String module, String tag, String msg) {
        PayLogger.i(module, tag, msg);
    }

    public static void warn(String module, String tag, String msg) {
        PayLogger.w(module, tag, msg);
    }

    public static void error(String module, String tag, String msg) {
        PayLogger.e(module, tag, msg);
    }

    public static void exception(String module, String tag, String msg, Throwable throwable) {
        PayLogger.e(module, tag, msg, throwable);
    }
}
