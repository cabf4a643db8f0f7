/*
 * Posts Runnables to the main thread through one Handler bound to the main Looper when the class
 * loads.
 */
package com.didi.pay.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Object lock = new Object();

    /**
     * 将runnable post到UI主线程
     */
    public static boolean post(Runnable runnable) {
        if (mainHandler == null) {
            return false;
        }
        // Returns Handler.post's result, which is false when the main looper is exiting.
        return mainHandler.post(runnable);

    }


    /**
     * 延迟delayMills毫秒将runnable post到UI主线程
     */
    public static boolean postDelayed(Runnable runnable, long delayMills) {
        if (mainHandler == null) {
            return false;
        }

        // As with post, true only means the runnable was queued; it does not run if the looper
        // quits before the delay ends.
        return mainHandler.postDelayed(runnable, delayMills);

    }
}
