package com.didi.map.hawaii.trffic;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs a traffic update task in a loop on a worker thread: at once on start, then every looper
 * time. While paused the turns pass without running the task. After stop the engine is released and
 * does not start again.
 */
class TrafficUpdateEngine {

    private final Runnable task;
    private long looperTime = 60 * 1000;
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> loop;
    private volatile boolean paused;
    private boolean released = true;

    TrafficUpdateEngine(Runnable task) {
        this.task = task;
    }

    void setLooperTime(long looperTime) {
        this.looperTime = looperTime;
    }

    synchronized void init() {
        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "traffic-update");
            thread.setDaemon(true);
            return thread;
        });
        released = false;
    }

    synchronized void start() {
        if (released || loop != null) {
            return;
        }
        loop = executor.scheduleWithFixedDelay(() -> {
            if (!paused && task != null) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    // keep the loop running for later turns
                }
            }
        }, 0, looperTime, TimeUnit.MILLISECONDS);
    }

    synchronized void stop() {
        if (loop != null) {
            loop.cancel(false);
            loop = null;
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        released = true;
    }

    void setPause(boolean pause) {
        paused = pause;
    }

    synchronized boolean isRelease() {
        return released;
    }

    synchronized boolean isRunning() {
        return loop != null;
    }
}
