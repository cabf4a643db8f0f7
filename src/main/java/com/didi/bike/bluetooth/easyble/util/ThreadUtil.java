/*
 * Runs submitted tasks one at a time, in submission order, on a single shared background thread
 * created when the class initializes.
 */
package com.didi.bike.bluetooth.easyble.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static final ExecutorService EXECUTOR;

    static {
        EXECUTOR = Executors.newSingleThreadExecutor();
    }

    private ThreadUtil() {

    }

    public static void runOnSubThread(Runnable runnable) {
        EXECUTOR.submit(runnable);
    }

}
