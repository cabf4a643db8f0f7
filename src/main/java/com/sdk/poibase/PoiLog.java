/*
 * A static logger that formats a printf-style message once and can send it to two sinks. When
 * setDebug has turned debug on, the message goes to the platform Log under the tag "maplog". When
 * DebugConfig reports logging as enabled, it goes to a logging-library Logger created with the
 * same tag. The logging methods all pass a level constant from android.util.Log into printLog.
 */
package com.sdk.poibase;

import android.text.TextUtils;
import android.util.Log;

public final class PoiLog {
    /**
     * Used both as the Log tag and as the name the Logger is created with.
     */
    private static String logTag = "maplog";
    /**
     * Re-read from DebugConfig on every printLog call, so a change takes effect at the next log
     * line.
     */
    private static boolean  logEnabled = false;
    private static final com.didi.sdk.logging.Logger logger = com.didi.sdk.logging.LoggerFactory.getLogger(logTag);

    private static boolean debug = false;

    // 设置debug模式，开启后在控制台输出日志
    public static void setDebug(boolean debug) {
            PoiLog.debug = debug;
    }


    /**
     * Holds the text placed before and after the message. createLogInfo fills only tag, so suffix
     * stays empty.
     */
    private static class LogInfo {
        private String tag = "";
        private String suffix = "";
    }

    /**
     * A null or empty tag keeps the default "", so the line then starts with a space.
     */
    private static LogInfo createLogInfo(String tag) {
        LogInfo logInfo = new LogInfo();
        if (!TextUtils.isEmpty(tag)) {
            logInfo.tag = tag;
        }
        return logInfo;
    }

    private static void printLog(int level, Throwable throwable, String tag, String format, Object... args) {
        // Nothing is logged when there is neither a format nor a throwable.
        if (TextUtils.isEmpty(format) && throwable == null) {
            return;
        }

        logEnabled = DebugConfig.isLogEnabled();

        LogInfo logInfo = null;
        String msg = null;

        if (debug) {
            logInfo = createLogInfo(tag);
            if (TextUtils.isEmpty(format)) {
                msg = "";
            } else {
                // This fallback text stays when String.format throws, for example for "%d" given a
                // String argument.
                msg = "日志打印--format --exception";
                try {
                    msg = String.format(format, args);
                } catch (Exception e) {
                }
            }
            // The line layout is tag, space, message, space, suffix. For example, tag "Map" and
            // message "ok" give "Map ok ".
            final String logMsg = new StringBuffer().append(logInfo.tag)
                    .append(" ").append(msg)
                    .append(" ").append(logInfo.suffix).toString();

            if (!TextUtils.isEmpty(logMsg)) {
                // Only WARN and ERROR pass the throwable to Log, and other levels drop it. An
                // unknown level prints nothing.
                switch (level) {
                    case Log.DEBUG: {
                        Log.d(logTag, logMsg);
                        break;
                    }
                    case Log.INFO: {
                        Log.i(logTag, logMsg);
                        break;
                    }
                    case Log.WARN: {
                        Log.w(logTag, logMsg, throwable);
                        break;
                    }
                    case Log.ERROR: {
                        Log.e(logTag, logMsg, throwable);
                        break;
                    }
                    case Log.VERBOSE: {
                        Log.v(logTag, logMsg);
                        break;
                    }
                }
            }
        }

        // The debug output above does not depend on this flag. Only the Logger sink stops here.
        if (!logEnabled) {
            return;
        }

        if (logInfo == null) {
            logInfo = createLogInfo(tag);
        }

        // When the debug branch already formatted the message, it is reused, so formatting runs
        // once even with both sinks on.
        if (msg == null) {
            if (TextUtils.isEmpty(format)) {
                msg = "";
            } else {
                msg = "日志打印--format --exception";
                try {
                    msg = String.format(format, args);
                } catch (Exception e) {
                }
            }
        }

        // The Logger only receives WARN, INFO and ERROR. DEBUG and VERBOSE calls go to Log alone.
        switch (level) {
            case Log.WARN: {
                if (throwable != null) {
                    // With a throwable, the text is formatted first because the Logger takes the
                    // exception as its second argument instead of format arguments.
                    logger.warn(String.format("%s %s %s", logInfo.tag, msg, logInfo.suffix), throwable);
                } else {
                    logger.warn("%s %s %s", logInfo.tag, msg, logInfo.suffix);
                }
                break;
            }
            case Log.INFO: {
                logger.info("%s %s %s", logInfo.tag, msg, logInfo.suffix);
                break;
            }

            case Log.ERROR: {
                if (throwable == null) {
                    logger.error("%s %s %s", logInfo.tag, msg, logInfo.suffix);
                } else {
                    logger.error(String.format("%s %s %s", logInfo.tag,
                            msg, logInfo.suffix), throwable);
                }
                break;
            }
        }

    }

    public static void debug(String tag, String msg, Object... args) {
        printLog(Log.DEBUG, null, tag, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        printLog(Log.INFO, null, tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        printLog(Log.WARN, null, tag, msg, args);
    }

    /** A plain message, logged as it is (a '%' in it needs no escaping). */
    public static void log(String tag, String msg) {
        printLog(Log.INFO, null, tag, "%s", msg);
    }

}
