package com.didi.util;

import android.util.Log;

/**
 * The navigation engine's debug lines, under their tag.
 */
public final class NavLog {

    private NavLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** A line that stays in release builds too. */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
