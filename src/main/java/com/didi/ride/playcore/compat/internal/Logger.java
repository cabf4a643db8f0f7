/*
 * Writes the split-install code's messages to logcat under one tag, at debug, info, warning and
 * error levels. Each method formats its message through format before handing it to Log.
 */
package com.didi.ride.playcore.compat.internal;

import android.util.Log;

import java.util.Locale;

/**
 * Logcat logging of the split-install code under one tag; messages are String.format patterns.
 */
public class Logger {

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    /**
     * With no args the pattern is returned as given, so log("50%") prints 50% instead of failing
     * on a lone %. A pattern that does not fit its args also comes back raw: format("%d", "x")
     * throws IllegalFormatConversionException, which is caught. Locale.US keeps digits and
     * separators the same on every device.
     */
    static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public void log(String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public void log(Throwable throwable, String format, Object... args) {
        Log.d(tag, format(format, args), throwable);
    }

    public void info(String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public void info(Throwable throwable, String format, Object... args) {
        Log.i(tag, format(format, args), throwable);
    }

    public void warn(String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public void error(Throwable throwable, String format, Object... args) {
        Log.e(tag, format(format, args), throwable);
    }

    /**
     * Logs under the given tag instead of this logger's.
     */
    public void error(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }
}
