/*
 * Static helpers that run work on the Android main thread through one Handler bound to the main
 * Looper and shared by every caller. The posting methods return false when the Handler rejects the
 * post. replacePostDelayed works with the private delayToken so that repeated calls keep only the
 * latest pending run of a runnable.
 */
package com.didi.openble.ble.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class UIThreadUtil {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Object delayToken = new Object();

    public static boolean post(Runnable runnable) {
        return mainHandler != null && mainHandler.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMills) {
        return mainHandler != null && mainHandler.postDelayed(runnable, delayMills);
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    /**
     * Calling again before the delay ends cancels the earlier pending run of this runnable: two
     * calls 100 ms apart with a 500 ms delay run it once, 500 ms after the second. Posts made
     * through post or postDelayed carry no token and are not removed here.
     */
    public static boolean replacePostDelayed(Runnable runnable, long delayMills) {
        if (mainHandler == null) {
            return false;
        }
        mainHandler.removeCallbacks(runnable, delayToken);
        // posted with the token so that the next call can remove it
        return mainHandler.postAtTime(runnable, delayToken, SystemClock.uptimeMillis() + delayMills);
    }

    public static void removeCallbacks(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    /**
     * On the main thread the runnable runs at once, ahead of anything already queued; elsewhere it
     * is queued and the post's result is dropped.
     */
    public static void runOnUiThread(Runnable runnable){
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
