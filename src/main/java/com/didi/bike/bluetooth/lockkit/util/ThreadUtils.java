/*
 * Runs or posts Runnables on the main thread through one Handler bound to the main Looper, created
 * when the class loads.
 */
package com.didi.bike.bluetooth.lockkit.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static Handler mainHandler;
    private static Object lock;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        lock = new Object();
    }

    /**
     * Returns false when the Handler refuses the post.
     */
    public static boolean postToMain(Runnable r) {
        return mainHandler != null && mainHandler.post(r);
    }

    public static boolean postDelayedToMain(Runnable r, long delayMillis) {
        return mainHandler != null && mainHandler.postDelayed(r, delayMillis);
    }

    public static void removeFromMain(Runnable r) {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(r);
        }
    }

    /**
     * Runs inline when already on the main thread, so the runnable finishes before this returns.
     * From any other thread it is only queued.
     */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            postToMain(runnable);
        }
    }

}
