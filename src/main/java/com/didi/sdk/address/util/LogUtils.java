package com.didi.sdk.address.util;

import android.util.Log;

/** The address pages' debug log: a formatted message with the stack of the given throwable. */
public final class LogUtils {

    private LogUtils() {
    }

    /** The same message without a stack. */
    public static void d(String tag, String format, Object... args) {
        d(tag, (Throwable) null, format, args);
    }

    public static void d(String tag, Throwable stack, String format, Object... args) {
        String message;
        try {
            message = args == null || args.length == 0 ? format : String.format(format, args);
        } catch (RuntimeException e) {
            message = format;
        }
        Log.d(tag, message, stack);
    }
}
