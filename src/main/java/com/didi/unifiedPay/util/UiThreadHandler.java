package com.didi.unifiedPay.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class UiThreadHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static boolean post(Runnable runnable) {
        return HANDLER.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return HANDLER.postDelayed(runnable, delayMillis);
    }

    /** Drops the pending runnable; null drops every pending one. */
    public static void removeCallbacks(Runnable runnable) {
        if (runnable == null) {
            HANDLER.removeCallbacksAndMessages(null);
        } else {
            HANDLER.removeCallbacks(runnable);
        }
    }
}
