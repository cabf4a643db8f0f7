package com.didi.onecar.utils;

/**
 * Debug lines of the component pages, written through {@link LogUtil}.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log(String message) {
        LogUtil.d(message);
    }

    public static void log(String tag, String message) {
        LogUtil.d(tag, message);
    }

    /** The same as {@link #log(String, String)}. */
    public static void debug(String tag, String message) {
        log(tag, message);
    }
}
