/*
 * Runs a task on the main thread, taking each wait between runs from a fixed array of delays.
 * start runs the task at once. After each run, PollingTask reposts itself with mLoopTimes[mIndex]
 * and advances the index. When the index passes the end it either wraps to zero or stays on the
 * last entry, depending on mLoopUse.
 */
package com.didi.bike.ammox.tech.loop;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.utils.handler.MainThreadHandler;

/**
 * <p>
 * LoopService
 * 轮询引擎：数组
 *
 */
public class LoopEngineArray implements LoopEngine {
    private static final String TAG = "LoopService";
    private MainThreadHandler mHandler = new MainThreadHandler();
    private Runnable mPollingThread;
    private boolean mIsRunning = false;
    private Runnable mTask;
    private final long[] mLoopTimes;
    private int mIndex = 0;
    private final boolean mLoopUse;

    public LoopEngineArray(Runnable task, long[] loopTimes, boolean loopUse) {
        // An empty array would leave no delay to schedule, so it is rejected in the constructor.
        if (loopTimes == null || loopTimes.length == 0) {
            throw new IllegalArgumentException("loopTimes is null or empty");
        }
        mTask = task;
        mLoopTimes = loopTimes;
        mLoopUse = loopUse;
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

    @Override
    public void start() {
        AmmoxTechService.getLogService().logd(TAG, "LoopEngine start");
        mIsRunning = true;
        mIndex = 0;
        if (mPollingThread == null) {
            mPollingThread = new PollingTask();
        }

        // Removing any pending post first keeps at most one PollingTask queued when start is
        // called twice.
        mHandler.removeCallbacks(mPollingThread);
        mHandler.post(mPollingThread);
    }

    @Override
    public void stop() {
        AmmoxTechService.getLogService().logd(TAG, "LoopEngine stop");
        mIsRunning = false;
        mIndex = 0;
        mHandler.removeCallbacks(mPollingThread);
    }

    private class PollingTask implements Runnable {
        @Override
        public void run() {
            // Once stop clears the flag, a run that still fires does nothing and does not
            // reschedule.
            if (mIsRunning && mTask != null) {
                mTask.run();
                if (mIndex >= mLoopTimes.length) {
                    // Example with {1000, 3000}: waits go 1000, 3000, then 3000 forever, or 1000,
                    // 3000, 1000, 3000 and so on when mLoopUse is true.
                    mIndex = mLoopUse ? 0 : mLoopTimes.length - 1;
                }
                mHandler.postDelayed(mPollingThread, mLoopTimes[mIndex++]);
            }
        }
    }
}
