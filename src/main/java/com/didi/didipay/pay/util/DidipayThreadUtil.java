/*
 * Process-wide helper that runs tasks either on the main thread, through a Handler on the main
 * Looper, or on a fixed pool of five worker threads. The holder class creates the single instance
 * on the first getInstance call, and JVM class initialisation makes that creation thread-safe.
 * postOnceDelayed tags its posts with a shared token, so a repeated call cancels the earlier
 * pending run of the same Runnable.
 */
package com.didi.didipay.pay.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DidipayThreadUtil {

    private Handler mUIHandler;
    /**
     * Marks posts made by postOnceDelayed, so removeCallbacks(r, mToken) cancels only those posts.
     */
    private Object mToken = new Object();
    private Executor mExecutor;

    private static class SingleHolder {
        private static final DidipayThreadUtil instance = new DidipayThreadUtil();
    }

    public static DidipayThreadUtil getInstance() {
        return DidipayThreadUtil.SingleHolder.instance;
    }

    private DidipayThreadUtil() {
        mUIHandler = new Handler(Looper.getMainLooper());
        // Five worker threads; further tasks wait in the pool's unbounded queue.
        mExecutor = Executors.newFixedThreadPool(5);
    }

    public boolean post(Runnable r) {
        if (null == mUIHandler) {
            return false;
        }
        return mUIHandler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMills) {
        if (null == mUIHandler) {
            return false;
        }
        return mUIHandler.postDelayed(r, delayMills);
    }


    public Handler getUIHandler() {
        return mUIHandler;
    }

    /**
     * Debounces: posting the same Runnable with a 500 ms delay at t=0 and again at t=200 runs it
     * once, at t=700.
     */
    public boolean postOnceDelayed(Runnable r, long delayMills) {
        if (null == mUIHandler) {
            return false;
        }
        mUIHandler.removeCallbacks(r, mToken);
        // posted with mToken so that the removal above finds a pending earlier post
        return mUIHandler.postAtTime(r, mToken, SystemClock.uptimeMillis() + delayMills);
    }

    /**
     * Removes every pending post of this Runnable, including those made by postOnceDelayed with
     * the token.
     */
    public void removeCallbacks(Runnable runnable) {
        if (null != mUIHandler) {
            mUIHandler.removeCallbacks(runnable);
        }
    }

    public void runOnNewThread(Runnable r) {
        if (null != mExecutor) {
            mExecutor.execute(r);
        }
    }
}
