/*
 * Static logging facade that sends each call to a LogPrinter, by default one that writes to
 * logcat. A message is run through String.format only when format arguments are given. Without
 * arguments it is passed unchanged, so literal percent signs need no escaping.
 */
package com.weltetor.web.extract;

/**
 * 描述: 日志打印类
 */
public class Logger {

    /**
     * Default printer: with args 1 and 2, the message a %d b %d becomes a 1 b 2, and with no args
     * it is logged as is.
     */
    private static LogPrinter sDefaultLogPrinter = new LogPrinter() {
        @Override public void info(String tag, String msg, Object... args) {
            android.util.Log.i(tag, (args == null || args.length == 0) ? msg : String.format(msg, args));
        }

        @Override public void debug(String tag, String msg, Object... args) {
            android.util.Log.d(tag, (args == null || args.length == 0) ? msg : String.format(msg, args));
        }

        @Override public void warn(String tag, String msg, Object... args) {
            android.util.Log.w(tag, (args == null || args.length == 0) ? msg : String.format(msg, args));
        }

        @Override public void error(String tag, String msg, Object... args) {
            android.util.Log.e(tag, (args == null || args.length == 0) ? msg : String.format(msg, args));
        }

        @Override public void warnThrowable(String tag, String msg, Throwable t) {
            android.util.Log.w(tag, msg, t);
        }
    };
    /**
     * Starts as the default printer. No setter appears in this class, and the null checks turn
     * every call into a no-op if the printer is null.
     */
    private static LogPrinter sActualLogPrinter = sDefaultLogPrinter;

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private Logger() {
    }

    public static void error(String tag, String msg, Object... args) {
        if (sActualLogPrinter != null) {
            sActualLogPrinter.error(tag, msg, args);
        }
    }

    public static void warn(String tag, String msg, Object... args) {
        if (sActualLogPrinter != null) {
            sActualLogPrinter.warn(tag, msg, args);
        }
    }

    public static void warnThrowable(String tag, String msg, Throwable t) {
        if (sActualLogPrinter != null) {
            sActualLogPrinter.warnThrowable(tag, msg, t);
        }
    }

    public static void info(String tag, String msg, Object... args) {
        if (sActualLogPrinter != null) {
            sActualLogPrinter.info(tag, msg, args);
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        if (sActualLogPrinter != null) {
            sActualLogPrinter.debug(tag, msg, args);
        }
    }

    /**
     * Implementations receive the message and args unformatted and decide how to format them.
     * warnThrowable hands the throwable to the printer so it can output the stack trace.
     */
    public interface LogPrinter {

        void info(String tag, String msg, Object... args);

        void debug(String tag, String msg, Object... args);

        void warn(String tag, String msg, Object... args);

        void error(String tag, String msg, Object... args);

        void warnThrowable(String tag, String msg, Throwable t);

    }
}
