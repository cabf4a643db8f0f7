/*
 * Shared helper for scheduling work. One process-wide instance holds a main-thread Handler for UI
 * posts and a five-thread pool for background tasks. Callers get it through getInstance, then
 * post, delay, cancel or offload runnables.
 */
package com.garmetro.finance.dcep.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DcepThreadUtil {

    private Handler mUIHandler;

    private Object mToken;

    private Executor mExecutor;

    /**
     * The JVM initializes this holder on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    private static class SingleHolder {
        private final static DcepThreadUtil instance = new DcepThreadUtil();
    }

    private DcepThreadUtil() {
        mUIHandler = new Handler(Looper.getMainLooper());
        mToken = new Object();
        // At most five tasks run at once; further ones wait in the pool's queue.
        mExecutor = Executors.newFixedThreadPool(5);
    }

    public static DcepThreadUtil getInstance() {
        return SingleHolder.instance;
    }

    public boolean post(Runnable runnable) {
        if (mUIHandler == null) {
            return false;
        }
        return mUIHandler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delay) {
        if (mUIHandler == null) {
            return false;
        }
        return mUIHandler.postDelayed(runnable, delay);
    }

    public Handler getUIHandler() {
        return mUIHandler;
    }

    /**
     * The removal only matches a runnable posted with mToken, and the post below is made with
     * mToken, so earlier delayed posts of the same runnable made here are cancelled by this.
     */
    public boolean postOnceDelayed(Runnable runnable, long delay) {
        if (mUIHandler == null) {
            return false;
        }
        mUIHandler.removeCallbacks(runnable, mToken);
        return mUIHandler.postAtTime(runnable, mToken, SystemClock.uptimeMillis() + delay);
    }

    /**
     * Without a token, this removes every pending post of the runnable, including those queued by
     * postOnceDelayed.
     */
    public void removeCallbacks(Runnable runnable) {
        if (mUIHandler != null) {
            mUIHandler.removeCallbacks(runnable);
        }
    }

    public void runOnNewThread(Runnable runnable) {
        if (mExecutor != null) {
            mExecutor.execute(runnable);
        }
    }
}
