// Replacement for the analytics SDK's timer (its package came without files): runs a task again and
// again, after a first delay, on one shared scheduler thread.
package com.didichuxing.omega.sdk.common.threadpool;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledTaskObject {
    private static final ScheduledTaskObject INSTANCE = new ScheduledTaskObject();

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    private ScheduledTaskObject() {
    }

    public static ScheduledTaskObject getInstance() {
        return INSTANCE;
    }

    /** Runs the task after delayMillis, then every periodMillis; cancel the returned future to stop. */
    public ScheduledFuture<?> start(Runnable task, long delayMillis, long periodMillis) {
        return scheduler.scheduleAtFixedRate(task, delayMillis, periodMillis, TimeUnit.MILLISECONDS);
    }
}
