package com.didi.onehybrid.resource;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the web container's background work (cache writes, page checks) off the main thread, on
 * two worker threads.
 */
public enum FusionAsynDispatcher {
    Instance;

    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "fusion-async");
        thread.setDaemon(true);
        return thread;
    });

    public void asynRunTask(Runnable task) {
        executor.execute(task);
    }

    public void asynRunTask(Runnable task, long delay, TimeUnit unit) {
        executor.schedule(task, delay, unit);
    }
}
