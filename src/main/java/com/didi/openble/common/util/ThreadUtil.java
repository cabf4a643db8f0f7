package com.didi.openble.common.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 线程工具
 */
public class ThreadUtil {

    /**
     * One worker thread runs every submitted job in submission order, so later jobs wait behind
     * slow ones.
     */
    private static final Executor SINGLE_THREAD_EXECUTOR = Executors.newSingleThreadExecutor();

    private ThreadUtil() {
    }

    /**
     * A null runnable is dropped silently instead of being submitted.
     */
    public static void executeSerially(Runnable runnable) {
        if (runnable != null) {
            SINGLE_THREAD_EXECUTOR.execute(runnable);
        }
    }
}
