/*
 * Runs posted Runnables one at a time, in posting order, on one shared background thread for the
 * whole process.
 */
package com.didi.bike.bluetooth.easyble.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 串行任务执行器
 */

public class SerialExecutor {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private SerialExecutor() {

    }

    public static void post(Runnable runnable) {
        executor.submit(runnable);
    }
}
