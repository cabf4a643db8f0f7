/*
 * Posts, delays, cancels or directly runs Runnables on a Handler bound to the main Looper when the
 * class loads, so callers on any thread can reach the UI thread.
 */
package com.didi.bike.bluetooth.lockkit.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class UIThreadUtil {

    private static Handler sUiHandler = new Handler(Looper.getMainLooper());
    private static Object sToken = new Object();

    public static boolean post(Runnable r) {

        return sUiHandler != null && sUiHandler.post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMs) {

        return sUiHandler != null && sUiHandler.postDelayed(r, delayMs);
    }

    public static Handler getUiHandler(){
        return  sUiHandler;
    }

    public static boolean postOnceDelayed(Runnable r, long delayMs) {

        if (sUiHandler == null) {
            return false;
        }

        // Only earlier postings of r made with sToken are removed, so each call restarts the
        // delay. For example, two calls 100 ms apart with a 500 ms delay run r once, at 600 ms.
        // Postings made through post or postDelayed carry no token and stay queued.
        sUiHandler.removeCallbacks(r, sToken);
        // posted with the token so that the next call can remove it
        return sUiHandler.postAtTime(r, sToken, SystemClock.uptimeMillis() + delayMs);
    }

    public static void removeCallbacks(Runnable r){

        if (sUiHandler != null){
            sUiHandler.removeCallbacks(r);
        }
    }

    public static void doOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously before this returns; from any other
        // thread it is only queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UIThreadUtil.post(runnable);
        }
    }
}
