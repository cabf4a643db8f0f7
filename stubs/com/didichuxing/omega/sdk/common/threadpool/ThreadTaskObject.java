// Replacement for the analytics SDK's background task (its package came without files): a task
// that runs on a thread of a shared pool when started.
package com.didichuxing.omega.sdk.common.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ThreadTaskObject implements Runnable {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /** Runs the task on the pool. */
    public void start() {
        POOL.execute(this);
    }
}
