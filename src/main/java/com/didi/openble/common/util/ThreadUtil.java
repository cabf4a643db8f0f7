/*
 * Provides two ways to dispatch work: runOnUiThread runs a task inline when already on the main
 * looper and posts it there otherwise, and executeSerially hands it to one shared background
 * thread.
 */
package com.didi.openble.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 线程工具
 */
public class ThreadUtil {

    /**
     * With one worker thread, tasks passed to executeSerially never overlap and run in submission
     * order.
     */
    private static final Executor SINGLE_THREAD_EXECUTOR = Executors.newSingleThreadExecutor();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void executeSerially(Runnable runnable) {
        if (runnable != null) {
            SINGLE_THREAD_EXECUTOR.execute(runnable);
        }
    }
}
