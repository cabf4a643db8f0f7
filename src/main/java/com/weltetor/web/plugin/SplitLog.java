/*
 * Thin wrappers over android.util.Log at info, warning and error level that run the message
 * through String.format only when arguments are given.
 */
package com.weltetor.web.plugin;

import android.util.Log;

/**
 * The plugin loader's log; messages are String.format patterns.
 */
public class SplitLog {

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    /**
     * Without arguments the message is logged as it stands, so a literal % needs no escaping, and
     * a null message becomes "null".
     */
    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
