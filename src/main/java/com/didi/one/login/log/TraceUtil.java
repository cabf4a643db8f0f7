package com.didi.one.login.log;

import android.util.Log;

/**
 * The login SDK's trace of its requests and answers, written to the system log under one tag.
 */
public final class TraceUtil {

    private static final String TAG = "OneLoginTrace";

    private TraceUtil() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg == null ? "null" : msg);
    }
}
