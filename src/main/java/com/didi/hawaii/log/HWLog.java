package com.didi.hawaii.log;

import android.util.Log;

/**
 * Log of the map and navigation engine code. The int variants carry a kind of record (1 route,
 * 2 navigation...) that is written before the tag; binary records are engine traces, logged by
 * their kind and size.
 */
public final class HWLog {

    private static final String PREFIX = "HW_";

    /** The host's log receiver (NavigationGlobal.setNavigationLogger); no member of it is called. */
    private static volatile HWLogCallback callback;

    private HWLog() {
    }

    public static void setCallback(HWLogCallback logCallback) {
        callback = logCallback;
    }

    private static String tag(String tag) {
        return PREFIX + tag;
    }

    public static void i(String tag, String message) {
        Log.i(tag(tag), String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag(tag), String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag(tag), String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.i(tag(tag), String.valueOf(message));
    }

    /** A record that points at a bug or an unexpected state. */
    public static void b(String tag, String message) {
        Log.w(tag(tag), String.valueOf(message));
    }

    public static void log(int kind, String tag, String message) {
        Log.i(tag(tag), "[" + kind + "] " + message);
    }

    public static void infoAt(int kind, String tag, String message) {
        Log.i(tag(tag), "[" + kind + "] " + message);
    }

    public static void c(int kind, String tag, String message) {
        Log.i(tag(tag), "[" + kind + "] " + message);
    }

    public static void d(int kind, String tag, String message) {
        Log.d(tag(tag), "[" + kind + "] " + message);
    }

    public static void warn(int kind, String tag, String message) {
        Log.w(tag(tag), "[" + kind + "] " + message);
    }

    public static void e(int kind, String tag, String message) {
        Log.e(tag(tag), "[" + kind + "] " + message);
    }

    public static void binary_i(byte kind, byte[] data, long time) {
        writeBinary(kind, data, time);
    }

    public static void writeBinary(byte kind, byte[] data, long time) {
        Log.v(tag("binary"), "kind=" + kind + " bytes=" + (data == null ? 0 : data.length) + " time=" + time);
    }
}
