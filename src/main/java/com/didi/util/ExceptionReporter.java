package com.didi.util;

import android.util.Log;

/**
 * Reports an exception that the code caught and went on from: to the log, with its stack.
 */
public final class ExceptionReporter {

    private static final String TAG = "ExceptionReporter";

    private ExceptionReporter() {
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "reported", throwable);
    }
}
