/*
 * Runs a LoopTask on the main thread, asking the task for its next delay after each run; start
 * posts the first run at once and stop cancels the pending one.
 */
package com.didi.bike.ammox.tech.loop;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.utils.handler.MainThreadHandler;

/**
 * <p>
 * 轮询引擎：间隔轮询
 *
 */
public class LoopEngineInterval implements LoopEngine {
    private static final String TAG = "LoopService";
    private MainThreadHandler mHandler = new MainThreadHandler();
    private Runnable    mPollingThread;
    protected LoopTask mTask;
    protected boolean   isRunning = false;


    public LoopEngineInterval(LoopTask task) {
        mTask = task;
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

        // Prevents a second queued run when start is called while one is already pending.
        mHandler.removeCallbacks(mPollingThread);
        mHandler.post(mPollingThread);
    }


    //停止轮询
    @Override
    public void stop() {
        AmmoxTechService.getLogService().logd(TAG, "LoopEngine stop");
        isRunning = false;
        mHandler.removeCallbacks(mPollingThread);
    }


    //轮询任务
    private class PollingTask implements Runnable {
        @Override
        public void run() {
            // Once stop clears the flag, a run that still fires does nothing and is not reposted.
            if (isRunning && mTask != null) {
                mTask.run();
                // interval() is read after every run, so the task can change its own pacing from
                // one run to the next.
                mHandler.postDelayed(mPollingThread, mTask.interval());
            }
        }
    }

}
