package com.didi.zxing.barcodescanner.executor;

import android.content.Context;
import android.os.SystemClock;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the decodes of preview frames on a small pool and keeps it in balance with the work:
 * a frame that comes sooner than the interval after the last start, or while every thread is
 * busy, is skipped; when frames are skipped for want of a thread the pool grows (up to its
 * maximum), and the interval follows the time a decode takes spread over the pool.
 * Finished tasks are kept and handed out again by {@link #obtain()}.
 */
public class BalanceExecutor<T extends Runnable> {

    private static final int MIN_INTERVAL = 20;

    private static final int MAX_INTERVAL = 1000;

    private final Context context;

    private final int corePoolSize;

    private final int maxPoolSize;

    private volatile int poolSize;

    private volatile int interval;

    private volatile long lastStart;

    private volatile long averageCost = -1;

    private final AtomicInteger running = new AtomicInteger();

    private final ConcurrentLinkedQueue<T> idle = new ConcurrentLinkedQueue<>();

    private final ThreadPoolExecutor pool;

    private volatile boolean destroyed;

    public BalanceExecutor(Context context, int corePoolSize, int maxPoolSize, int initPoolSize, int initInterval) {
        this.context = context;
        this.corePoolSize = Math.max(1, corePoolSize);
        this.maxPoolSize = Math.max(this.corePoolSize, maxPoolSize);
        this.poolSize = Math.min(this.maxPoolSize, Math.max(this.corePoolSize, initPoolSize));
        this.interval = Math.min(MAX_INTERVAL, Math.max(MIN_INTERVAL, initInterval));
        this.pool = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    /**
     * @return a finished task to reuse, or null when there is none
     */
    public T obtain() {
        return idle.poll();
    }

    /**
     * Runs the task now if the pool is free and the interval has passed; else the frame is skipped
     * and the task is kept for reuse.
     */
    public void execute(final T task) {
        if (task == null) {
            return;
        }
        if (destroyed) {
            idle.offer(task);
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - lastStart < interval) {
            idle.offer(task);
            return;
        }
        if (running.get() >= poolSize) {
            grow();
            idle.offer(task);
            return;
        }
        lastStart = now;
        running.incrementAndGet();
        try {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    long start = SystemClock.elapsedRealtime();
                    try {
                        task.run();
                    } finally {
                        running.decrementAndGet();
                        record(SystemClock.elapsedRealtime() - start);
                        idle.offer(task);
                    }
                }
            });
        } catch (RuntimeException rejected) {
            running.decrementAndGet();
            idle.offer(task);
        }
    }

    private synchronized void grow() {
        if (poolSize < maxPoolSize) {
            poolSize++;
            pool.setMaximumPoolSize(poolSize);
            pool.setCorePoolSize(poolSize);
        }
    }

    private synchronized void record(long cost) {
        averageCost = averageCost < 0 ? cost : (averageCost * 3 + cost) / 4;
        long spread = averageCost / Math.max(1, poolSize);
        interval = (int) Math.min(MAX_INTERVAL, Math.max(MIN_INTERVAL, spread));
    }

    /** The interval now in use, to start the next scan with. */
    public int getInitInterval() {
        return interval;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public void destroy() {
        destroyed = true;
        pool.shutdownNow();
        idle.clear();
    }
}
