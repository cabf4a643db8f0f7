/*
 * Posts runnables to the main thread's looper, either at once or after a delay in milliseconds,
 * through one Handler created when the class loads.
 */
package com.didi.bike.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable r,long delay){
        mainHandler.postDelayed(r,delay);
    }

    public static void post(Runnable r){
        mainHandler.post(r);
    }
}
