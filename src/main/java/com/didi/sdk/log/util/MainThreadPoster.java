/*
 * Static helpers that run Runnables on the Android main thread through one Handler bound to the
 * main Looper.
 */
package com.didi.sdk.log.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainThreadPoster {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Object mLock = new Object();

    public static boolean post(Runnable r) {
        if (mainHandler == null) return false;
        return mainHandler.post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        if (mainHandler == null) return false;
        // Each delayed message is tagged with the shared mLock token, so this call drops a pending
        // delayed run of the same Runnable and only the latest delay stays queued.
        mainHandler.removeCallbacks(r, mLock);
        Message m = Message.obtain(mainHandler, r);
        m.obj = mLock;
        return mainHandler.sendMessageDelayed(m, delayMillis);
    }

}
