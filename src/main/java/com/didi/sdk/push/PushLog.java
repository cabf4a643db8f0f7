package com.didi.sdk.push;

import android.util.Log;

/**
 * The push module's log lines, under the tag given.
 */
public final class PushLog {

    private PushLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
