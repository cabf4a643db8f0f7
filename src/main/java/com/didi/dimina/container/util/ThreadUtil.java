package com.didi.dimina.container.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The container's threads: the main thread's handler, and one pool for background work.
 */
public class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    public static Handler getMainHandler() {
        return MAIN;
    }

    /**
     * Posts to the main thread, after the work already queued there.
     */
    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /**
     * Runs at once on the main thread, else posts there.
     */
    public static void runOnMainThread(Runnable runnable) {
        UiThreadUtil.runOnUiThread(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        UiThreadUtil.runOnUiThread(runnable);
    }

    public static void execute(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
