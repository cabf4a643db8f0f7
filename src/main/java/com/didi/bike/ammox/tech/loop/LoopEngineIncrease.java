/*
 * Runs a task on the main thread repeatedly, optionally doubling the wait after every run. start
 * posts PollingTask at once, and each run executes the task and reposts itself with mLooperTime.
 * stop cancels the pending post and restores the initial delay.
 */
package com.didi.bike.ammox.tech.loop;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.utils.handler.MainThreadHandler;

/**
 * <p>
 * LoopService
 * 轮询引擎
 *
 */
public class LoopEngineIncrease implements LoopEngine {
    private static final String TAG = "LoopService";
    private MainThreadHandler mHandler = new MainThreadHandler();
    private Runnable    mPollingThread;
    protected Runnable  mTask;
    protected boolean   isRunning = false;
    private long        mLooperTime;  //单位ms
    private final long  initLooperTime;
    private boolean     mNeedIncreaseLooperTime;


    //time单位ms
    public LoopEngineIncrease(Runnable task, long looperTime, boolean needIncreaseLooperTime) {
        mTask = task;
        mLooperTime = looperTime;
        // Kept so stop can undo the doubling.
        initLooperTime = looperTime;
        mNeedIncreaseLooperTime = needIncreaseLooperTime;
    }


    @Override
    public boolean isRunning() {
        return isRunning;
    }


    //开始轮询
    @Override
    public void start() {
        AmmoxTechService.getLogService().logd(TAG, "LoopEngine start");
        isRunning = true;
        if (mPollingThread == null) {
            mPollingThread = new PollingTask();
        }

        // Clears any queued run so repeated start calls do not double the rate.
        mHandler.removeCallbacks(mPollingThread);
        mHandler.post(mPollingThread);
    }


    //停止轮询
    @Override
    public void stop() {
        AmmoxTechService.getLogService().logd(TAG, "LoopEngine stop");
        isRunning = false;
        // Only stop resets the delay; start keeps whatever value earlier doubling left.
        mLooperTime = initLooperTime;
        mHandler.removeCallbacks(mPollingThread);
    }


    //轮询任务
    private class PollingTask implements Runnable {
        @Override
        public void run() {
            // After stop clears the flag, a run that still fires neither executes the task nor
            // reschedules.
            if (isRunning) {
                if (mTask != null) {
                    mTask.run();
                }
                if (mNeedIncreaseLooperTime) {
                    // Doubling happens before the first wait, e.g. 1000 ms gives waits of 2000,
                    // 4000, 8000 ms.
                    mLooperTime = mLooperTime * 2;
                }
                mHandler.postDelayed(mPollingThread, mLooperTime);
            }
        }
    }

}
