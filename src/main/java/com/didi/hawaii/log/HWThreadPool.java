package com.didi.hawaii.log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the map and navigation code (log flushing, traffic data): tasks run one
 * after another on a worker thread, off the caller's thread.
 */
public final class HWThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "hawaii-worker");
        thread.setDaemon(true);
        return thread;
    });

    private HWThreadPool() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
