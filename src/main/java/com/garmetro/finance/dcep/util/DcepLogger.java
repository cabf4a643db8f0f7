/*
 * Forwards log calls at each level to one shared logger named "dcep", so all callers here write to
 * the same channel.
 */
package com.garmetro.finance.dcep.util;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class DcepLogger {
    private static Logger sLogger = LoggerFactory.getLogger("dcep");

    public static void trace(String msg, Object... args) {
        sLogger.trace(msg, args);
    }

    public static void debug(String msg, Object... args) {
        sLogger.debug(msg, args);
    }

    public static void info(String msg, Object... args) {
        sLogger.info(msg, args);
    }

    public static void warn(String msg, Object... args) {
        sLogger.warn(msg, args);
    }

    /**
     * With a single Throwable argument, Java picks this overload over the varargs one, so the
     * exception reaches the logger as an exception.
     */
    public static void warn(String msg, Throwable exception) {
        sLogger.warn(msg, exception);
    }

    public static void error(String msg, Object... args) {
        sLogger.error(msg, args);
    }

    public static void error(String msg, Throwable exception) {
        sLogger.error(msg, exception);
    }
}
