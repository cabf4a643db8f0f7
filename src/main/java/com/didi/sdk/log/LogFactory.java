/*
 * Short static logging calls. Each call fetches the LoggerFactory logger for a tag and writes one
 * line through it; calls without a tag go under the "LogFactory" name.
 */
package com.didi.sdk.log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.Arrays;

/**
 * Short static logging calls, written through {@link LoggerFactory}'s loggers.
 */
public final class LogFactory {

    private static final String DEFAULT_TAG = "LogFactory";

    private LogFactory() {
    }

    public static Logger getLogger(String tag) {
        return LoggerFactory.getLogger(tag);
    }

    /** Logs msg, followed by args when there are any. */
    public static void log(String msg, Object... args) {
        getLogger(DEFAULT_TAG).info(format(msg, args));
    }

    public static void debug(String tag, String msg) {
        getLogger(tag).debug(msg);
    }

    public static void error(String msg) {
        getLogger(DEFAULT_TAG).error(msg);
    }

    /**
     * Arguments are appended as an array's text and not as a pattern; for example, format("load",
     * 1, "a") gives "load [1, a]". Logger.log uses this too.
     */
    static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        return msg + " " + Arrays.toString(args);
    }
}
