package com.didi.mait.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Submits work so that a failure in it, or a pool that refuses it, is logged rather than lost or
 * thrown at the caller.
 */
public class SafeThread {

    public static Future<?> submit(ExecutorService executor, final Runnable runnable) {
        try {
            return executor.submit(() -> {
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    LogUtil.e("SafeThread", "task failed: " + e);
                }
            });
        } catch (RejectedExecutionException e) {
            LogUtil.e("SafeThread", "task rejected: " + e);
            return null;
        }
    }
}
