package com.didi.util;

import android.util.Log;

/**
 * Logs a throwable that the code caught so that the app goes on, with its stack.
 */
public final class CrashTryCatcher {

    private static final String TAG = "CrashTryCatcher";

    private CrashTryCatcher() {
    }

    public static void logCrash(Throwable throwable) {
        Log.e(TAG, "caught", throwable);
    }
}
