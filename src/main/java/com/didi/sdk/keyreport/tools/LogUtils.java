/*
 * Logcat helpers for the key-report screens. Each level formats its message the same way, and the
 * overloads with a Throwable also pass it on for logcat to print its stack trace.
 */
package com.didi.sdk.keyreport.tools;

import android.util.Log;

/**
 * Logging of the key-report screens: a message with optional String.format arguments, to logcat
 * under the caller's tag.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public static void w(String tag, Throwable throwable, String message, Object... args) {
        Log.w(tag, format(message, args), throwable);
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void e(String tag, Throwable throwable, String message, Object... args) {
        Log.e(tag, format(message, args), throwable);
    }

    private static String format(String message, Object... args) {
        // With no arguments the message is used as it is, so a stray "%" in it is never parsed. A
        // null message becomes the text "null".
        if (message == null || args == null || args.length == 0) {
            return String.valueOf(message);
        }
        // For example, format("id=%d", 7) gives "id=7". A pattern that doesn't match its arguments
        // throws here.
        return String.format(message, args);
    }
}
