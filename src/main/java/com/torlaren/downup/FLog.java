/*
 * Forwards each log line to android.util.Log at the matching level, unless setEnabled has switched
 * logging off for the whole process.
 */
package com.torlaren.downup;

import android.util.Log;

/**
 * The transfer engine's log: hands each line to android.util.Log under the given tag.
 */
public class FLog {
    /**
     * Shared by every caller and on by default; false silences all seven methods at once.
     */
    private static boolean sEnabled = true;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void v(String tag, String msg) {
        if (sEnabled) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sEnabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (sEnabled) {
            Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String tag, String msg) {
        if (sEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sEnabled) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
