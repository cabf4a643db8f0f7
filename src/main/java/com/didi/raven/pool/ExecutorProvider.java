package com.didi.raven.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The executors Raven works on: one single thread for the record store, one scheduled thread for
 * the pool's periodic tasks.
 */
public class ExecutorProvider {

    private static class Holder {
        private static final ExecutorProvider instance = new ExecutorProvider();
    }

    public static ExecutorProvider getInstance() {
        return Holder.instance;
    }

    private ExecutorService executor;
    private ScheduledExecutorService scheduledExecutor;

    public synchronized ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    public synchronized ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null || scheduledExecutor.isShutdown()) {
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        return scheduledExecutor;
    }
}
