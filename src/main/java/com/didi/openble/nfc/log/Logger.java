/*
 * Formats each message as "[OpenNfc|tag]: text", writes it to logcat only when debuggable is true,
 * and passes it with its Android log level to the listener when one is set.
 */
package com.didi.openble.nfc.log;

import android.util.Log;

import com.didi.openble.common.callback.LogListener;

public class Logger {
    private static final String PREFIX = "OpenNfc";

    private static boolean debuggable;

    private static LogListener listener;

    private Logger() {

    }

    public static void debug(String tag, String msg) {
        msg = "[" + PREFIX + "|" + tag + "]: " + msg;

        if (debuggable) {
            Log.d(PREFIX, msg);
        }

        if (listener != null) {
            // The listener gets the formatted message even when logcat output is off.
            listener.onLog(Log.DEBUG, msg);
        }
    }

    public static void error(String tag, String msg) {
        msg = "[" + PREFIX + "|" + tag + "]: " + msg;

        if (debuggable) {
            Log.e(PREFIX, msg);
        }

        if (listener != null) {
            listener.onLog(Log.ERROR, msg);
        }
    }

    public static void logException(String tag, Throwable e) {
        // Only the exception's toString is logged, not its stack trace.
        String msg = "[" + PREFIX + "|" + tag + "]: " + e.toString();

        if (debuggable) {
            Log.e(PREFIX, msg);
        }

        if (listener != null) {
            listener.onLog(Log.ERROR, msg);
        }
    }
}
