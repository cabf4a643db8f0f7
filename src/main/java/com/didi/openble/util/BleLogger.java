/*
 * Formats each message as "[OpenBle|source]: text" and sends it to logcat under the tag "OpenBle"
 * when the enabled flag is set, and to the LogListener given to setLogSink whenever one is
 * installed, regardless of that flag.
 */
package com.didi.openble.util;

import android.util.Log;

import com.didi.openble.common.callback.LogListener;

public class BleLogger {

    private static boolean enabled;

    /**
     * Receives every formatted message; null means no sink.
     */
    private static LogListener delegate;

    private BleLogger() {

    }

    public static void debug(String from, String msg) {
        // For from "Scan" and msg "connect" this gives "[OpenBle|Scan]: connect".
        String format = "[OpenBle|" + from + "]: " + msg;
        if (enabled) {
            Log.d("OpenBle", format);
        }
        // Read once into a local so that a concurrent setLogSink(null) after the check cannot
        // cause a NullPointerException.
        LogListener listener = delegate;
        if (listener != null) {
            listener.onLog(Log.DEBUG, format);
        }
    }

    public static void verbose(String from, String msg) {
        String format = "[OpenBle|" + from + "]: " + msg;
        if (enabled) {
            Log.v("OpenBle", format);
        }
        LogListener listener = delegate;
        if (listener != null) {
            listener.onLog(Log.VERBOSE, format);
        }
    }

    public static void info(String from, String msg) {
        String format = "[OpenBle|" + from + "]: " + msg;
        if (enabled) {
            Log.i("OpenBle", format);
        }
        LogListener listener = delegate;
        if (listener != null) {
            listener.onLog(Log.INFO, format);
        }
    }

    public static void error(String from, String msg) {
        String format = "[OpenBle|" + from + "]: " + msg;
        if (enabled) {
            Log.e("OpenBle", format);
        }
        LogListener listener = delegate;
        if (listener != null) {
            listener.onLog(Log.ERROR, format);
        }
    }

    public static void error(String from, Throwable error) {
        // Only toString is logged, so no stack trace is kept; a null error throws here.
        String format = "[OpenBle|" + from + "]: " + error.toString();
        if (enabled) {
            Log.e("OpenBle", format);
        }
        LogListener listener = delegate;
        if (listener != null) {
            listener.onLog(Log.ERROR, format);
        }
    }

    public static void setLogSink(LogListener delegate) {
        // Replaces any earlier sink; passing null stops forwarding.
        BleLogger.delegate = delegate;
    }
}
