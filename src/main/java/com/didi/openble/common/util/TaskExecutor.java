/*
 * Runs submitted tasks one at a time, in submission order, on one shared background thread; null
 * tasks are ignored.
 */
package com.didi.openble.common.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final Executor executor = Executors.newSingleThreadExecutor();

    private TaskExecutor() {

    }

    public static void execute(Runnable r) {
        if (r == null) {
            return;
        }

        executor.execute(r);
    }

}
