/*
 * Holds one main-looper Handler shared by every caller, so posted work runs on the main thread.
 */
package com.didi.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public final class UiThreadHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadHandler() {
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static boolean post(Runnable r) {
        return HANDLER.post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return HANDLER.postDelayed(r, delayMillis);
    }

    /**
     * Removes only pending posts of that same Runnable instance, delayed ones included.
     */
    public static void removeCallbacks(Runnable r) {
        HANDLER.removeCallbacks(r);
    }
}
