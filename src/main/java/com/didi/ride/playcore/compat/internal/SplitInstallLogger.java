package com.didi.ride.playcore.compat.internal;

import android.util.Log;

/**
 * Logcat logging of the split-install code, in the short i/w/e form; formats as Logger does.
 */
public class SplitInstallLogger {

    private final String tag;

    public SplitInstallLogger(String tag) {
        this.tag = tag;
    }

    public void i(String format, Object... args) {
        Log.i(tag, Logger.format(format, args));
    }

    public void w(String format, Object... args) {
        Log.w(tag, Logger.format(format, args));
    }

    public void e(String format, Object... args) {
        Log.e(tag, Logger.format(format, args));
    }

    public void e(Throwable throwable, String format, Object... args) {
        Log.e(tag, Logger.format(format, args), throwable);
    }

    /**
     * Logs under the given tag instead of this logger's.
     */
    public void e(String tag, String format, Object... args) {
        Log.e(tag, Logger.format(format, args));
    }
}
