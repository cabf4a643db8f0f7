/*
 * Process-wide helper, created lazily through the holder class, that posts work to the main thread
 * through one Handler or runs it on a fixed pool of five threads.
 */
package com.didi.pay.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DidipayThreadUtil {
    private Handler mUIHandler;
    private Executor mExecutor;
    private Object mToken;

    private static class SingleHolder {
        private static final DidipayThreadUtil INSTANCE = new DidipayThreadUtil();
    }

    private DidipayThreadUtil() {
        mUIHandler = new Handler(Looper.getMainLooper());
        mToken = new Object();
        mExecutor = Executors.newFixedThreadPool(5);
    }

    public static DidipayThreadUtil getInstance() {
        return SingleHolder.INSTANCE;
    }

    public boolean post(Runnable r) {
        return mUIHandler == null ? false : mUIHandler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return mUIHandler == null ? false : mUIHandler.postDelayed(r, delayMillis);
    }

    public Handler getUIHandler(){
        return mUIHandler;
    }

    /**
     * Repeated calls with the same Runnable keep one pending run, and the latest delay wins: 500
     * ms, then again 200 ms later with 500 ms, runs it once about 700 ms after the first call.
     */
    public boolean postOnceDelayed(Runnable r, long delayMillis) {
        if (mUIHandler == null) {
            return false;
        }
        mUIHandler.removeCallbacks(r, mToken);
        // 带 token 投递，下次调用时才能移除尚未执行的同一任务
        return mUIHandler.postAtTime(r, mToken, SystemClock.uptimeMillis() + delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        if (mUIHandler != null) {
            // Removes every pending post of r, including those queued by postOnceDelayed with the
            // token.
            mUIHandler.removeCallbacks(r);
        }
    }

    public void runOnNewThread(Runnable r){
        if(mExecutor != null){
            // When all five threads are busy, the task waits in the pool's queue.
            mExecutor.execute(r);
        }
    }


}
