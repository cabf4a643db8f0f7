package com.didi.bike.utils;

/**
 * Runs work on the main thread; {@link MainThreadHandler} does the posting.
 */
public class UIHandler {

    public static void post(Runnable runnable) {
        MainThreadHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MainThreadHandler.postDelayed(runnable, delayMillis);
    }
}
