/*
 * Provides a lazily created shared instance that uses the scheduled executor from
 * ExecutorProvider. Its clear task delegates to RavenSdk to clear the pool.
 */
package com.didi.raven.pool;

import com.didi.raven.RavenSdk;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class PoolManager {

    /**
     * The nested holder defers creating the instance until getInstance first runs, and class
     * initialization keeps that thread-safe.
     */
    private static class Holder {
        private static final PoolManager instance = new PoolManager();
    }

    public static PoolManager getInstance() {
        return Holder.instance;
    }

    private final AtomicBoolean started = new AtomicBoolean(false);

    public PoolManager() {
    }

    private ScheduledExecutorService getExecutor() {
        return ExecutorProvider.getInstance().getScheduledExecutor();
    }

    public void warmUp() {
    }

    private final Runnable clearTask = () -> runClear();

    private void runClear() {
        clearPool2();
    }

    private void clearPool2() {
        RavenSdk.getInstance().clearPool();
    }

    /**
     * Shuts down the shared executor, so it accepts no new tasks from any caller afterwards.
     */
    public void shutdown2() {
        getExecutor().shutdown();
    }
}
