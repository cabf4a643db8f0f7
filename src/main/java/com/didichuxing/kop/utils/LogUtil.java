package com.didichuxing.kop.utils;

import android.util.Log;

/**
 * The KOP client's log. A host may put its own logger in place (KopHttpConfig's logger injector);
 * without one, lines go to Logcat.
 */
public final class LogUtil {

    /** A host's logger for the KOP client's lines. */
    public interface ILogger {
        void i(String tag, String msg);

        void e(String tag, String msg, Throwable tr);
    }

    private static volatile ILogger sLogger;

    private LogUtil() {
    }

    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    public static void i(String tag, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.i(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg, tr);
        } else {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
