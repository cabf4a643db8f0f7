package com.didi.tr.common;

import android.util.Log;

/**
 * Log of the test runner, under the tag "tr_log" unless another is given.
 */
public final class TrLog {

    private static final String TAG = "tr_log";

    private TrLog() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
