/*
 * Static logging helpers that forward to android.util.Log at four levels, formatting the message
 * with String.format only when arguments are given.
 */
package com.sdk.poibase;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Log of the POI and map layers: a tag, and a message that may hold String.format arguments.
 */
public final class L {

    private L() {
    }

    private static String format(String message, Object... args) {
        // A null message or no arguments logs the message as it is, with a null message becoming
        // the text "null".
        if (message == null || args == null || args.length == 0) {
            return String.valueOf(message);
        }
        try {
            return String.format(message, args);
        } catch (IllegalFormatException e) {
            // When the pattern and the arguments don't match, the raw message is kept and each
            // argument is appended after a space, e.g. "id %d" with "x" logs "id %d x".
            StringBuilder builder = new StringBuilder(message);
            for (Object arg : args) {
                builder.append(' ').append(arg);
            }
            return builder.toString();
        }
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void i(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
