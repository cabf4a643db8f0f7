/*
 * Posts and cancels Runnables on a Handler bound to the main looper, which is created when the
 * class loads.
 */
package com.didi.unifiedPay.helper;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {

    static private Handler handler = new Handler(Looper.getMainLooper());

    static private Object lock = new Object();

    public static final boolean postToMain(Runnable r, long delay) {
        if (handler == null) {
            return false;
        }
        // Returns the Handler's result, which is false when the post could not be queued.
        return handler.postDelayed(r, delay);
    }

    public static void cancelPending(Runnable r) {
        if (handler == null) {
            return;
        }
        // Removes every pending post of this same Runnable instance.
        handler.removeCallbacks(r);
    }

}
