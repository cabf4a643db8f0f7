/*
 * Static logcat calls. Those without a tag write under "Logger"; t gives a Printer that writes
 * every line under one chosen tag.
 */
package com.didi.sdk.log;

import android.util.Log;

/**
 * Static logcat calls; {@link #t(String)} gives a printer for one tag.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Logger";

    private Logger() {
    }

    public static Printer t(String tag) {
        // A null tag falls back to the default, since logcat needs a tag.
        return new Printer(tag == null ? DEFAULT_TAG : tag);
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into "null", so logcat always gets text.
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void log(String msg, Object... args) {
        // Arguments are appended as "msg [a, b]" by LogFactory.format, not substituted.
        Log.i(DEFAULT_TAG, LogFactory.format(msg, args));
    }

    public static void easylog(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Writes to logcat under one tag. */
    public static final class Printer {
        private final String tag;

        /**
         * The constructor is package-private, so callers outside the package get a Printer only
         * through t.
         */
        Printer(String tag) {
            this.tag = tag;
        }

        public void v(String msg) {
            Log.v(tag, String.valueOf(msg));
        }

        public void d(String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        public void i(String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        public void e(String msg) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
