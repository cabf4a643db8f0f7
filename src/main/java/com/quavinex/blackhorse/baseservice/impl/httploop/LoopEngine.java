/*
 * Repeats a task through mHandler: start posts a PollingTask, which runs the task and then reposts
 * itself after the current delay until stop clears isRunning and removes the pending post. With
 * growth enabled the delay doubles after every run, and stop restores it to the value given to the
 * constructor.
 */
package com.quavinex.blackhorse.baseservice.impl.httploop;

import com.quavinex.blackhorse.utils.MainHandler;
import com.quavinex.blackhorse.utils.log.LogHelper;

public class LoopEngine {
    private static final String TAG = "LoopService";

    //当前是否销毁
    protected boolean isRelease;
    //当前是否运行
    protected boolean isRunning = false;

    private MainHandler mHandler = new MainHandler();

    private Runnable mPollingThread;
    protected Runnable mTask;
    /**
     * Current delay passed to postDelayed; it may grow per run, while initLooperTime keeps the
     * starting value that stop puts back.
     */
    private long mLooperTime;
    private final long initLooperTime;

    //轮询时，轮询时间是否递增
    private boolean mNeedIncreaseLooperTime;

    public LoopEngine(Runnable task, long looperTime, boolean needIncreaseLooperTime) {
        this.mTask = task;
        this.mLooperTime = looperTime;
        this.initLooperTime = looperTime;
        this.mNeedIncreaseLooperTime = needIncreaseLooperTime;
    }

    public void init() {
        isRelease = false;
        isRunning = false;
    }

    public boolean isRelease() {
        return isRelease;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void start() {
        LogHelper.d(TAG, "LoopEngine start");
        isRunning = true;
        if (mPollingThread == null) {
            mPollingThread = new PollingTask();
        }
        // Removing any pending post first keeps a repeated start from leaving two polling chains,
        // and the new post runs the task without waiting for a delay.
        mHandler.removeCallbacks(mPollingThread);
        mHandler.post(mPollingThread);
    }

    public void stop() {
        LogHelper.d(TAG, "LoopEngine stop");
        isRelease = true;
        isRunning = false;
        mLooperTime = initLooperTime;
        mHandler.removeCallbacks(mPollingThread);
    }

    private class PollingTask implements Runnable {
        @Override
        public void run() {
            // A false isRunning ends the chain here, because no repost is made.
            if (isRunning) {
                if (mTask != null) {
                    mTask.run();
                }
                // The doubling happens before the first repost, so a starting delay of 1000 gives
                // gaps of 2000, 4000, 8000 and so on.
                if (mNeedIncreaseLooperTime){
                    mLooperTime *= 2;
                }
                mHandler.postDelayed(mPollingThread, mLooperTime);
            }
        }
    }
}
