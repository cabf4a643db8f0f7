package com.didi.dimina.container.util;

/**
 * Posts work to the main thread (see {@link ThreadUtil}).
 */
public class UIHandlerUtil {

    public static void post(Runnable runnable) {
        ThreadUtil.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        ThreadUtil.postDelayed(runnable, delayMillis);
    }
}
