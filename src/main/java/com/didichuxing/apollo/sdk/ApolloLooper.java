/*
 * Runs IApollo.checkUpdate periodically from one process-wide instance. startup puts a fixed-rate
 * task on a new scheduled pool, first after one interval and then every interval after that;
 * shutdown clears the running flag and stops the pool. Each tick checks the volatile mIsRunning
 * flag, so a tick that is already queued does nothing after shutdown. setInterval only changes
 * what the next startup schedules.
 */
package com.didichuxing.apollo.sdk;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ApolloLooper {
    private static final long INTERVAL_MIN       = 5 * 1000; // 5s
    private static final long INTERVAL_DEFAULT   = 15 * 60 * 1000; // 15 min
    private static volatile ApolloLooper sInstance = null;

    private ScheduledThreadPoolExecutor mScheduledThreadPoolExecutor;
    private IApollo                     mApollo;
    private long                        mInterval  = INTERVAL_DEFAULT;
    private volatile boolean                   mIsRunning = false;
    private Timer   mTimer;
    private TimerTask mTimerTask;

    private ApolloLooper(IApollo apollo) {
        mApollo = apollo;
    }

    /**
     * Double-checked locking on the volatile field; the apollo argument is used only by the first
     * call, and later calls return the existing instance unchanged.
     */
    public static ApolloLooper getInstance(IApollo apollo) {
        if (sInstance == null) {
            synchronized (ApolloLooper.class) {
                if (sInstance == null) {
                    sInstance = new ApolloLooper(apollo);
                }
            }
        }
        return sInstance;
    }

    private synchronized void _startup() {

        if (mIsRunning) {
            return;
        }

        if (mTimer == null) {
            mTimer = new Timer();
        }

        mTimerTask = new TimerTask() {
            @Override
            public void run() {

                if (!mIsRunning) {
                    return;
                }

                if (mApollo != null) {
                    mApollo.checkUpdate();
                }
            }
        };

        mTimer.schedule(mTimerTask, mInterval, mInterval);

        mIsRunning = true;
    }

    private synchronized void _shutdown() {
        mIsRunning = false;

        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    public synchronized void startup() {

        if (mIsRunning) {
            return;
        }

        // Stops any pool left from an earlier run so that a restart never leaves two schedules
        // firing.
        if (mScheduledThreadPoolExecutor != null && !mScheduledThreadPoolExecutor.isShutdown()) {
            mScheduledThreadPoolExecutor.shutdownNow();
        }

        mScheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(5);
        Runnable task = new Runnable() {
            @Override
            public void run() {

                if (!mIsRunning) {
                    return;
                }

                if (mApollo != null) {
                    mApollo.checkUpdate();
                }
            }
        };
        // Example: with the default 900000 ms, the first check runs 15 minutes after startup and
        // then every 15 minutes.
        mScheduledThreadPoolExecutor.scheduleAtFixedRate(task, mInterval, mInterval, TimeUnit.MILLISECONDS);

        mIsRunning = true;
    }

    /**
     * Calling it again, or before any startup, only clears the flag again.
     */
    public synchronized void shutdown() {
        mIsRunning = false;
        if (mScheduledThreadPoolExecutor != null) {
            mScheduledThreadPoolExecutor.shutdownNow();
        }
    }

    public void setInterval(long interval) {
        // Example: 2000 becomes 5000, while 60000 stays 60000.
        mInterval = interval < INTERVAL_MIN ? INTERVAL_MIN : interval;
    }
}
