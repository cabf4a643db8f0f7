package com.didi.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread. Under their obfuscated names {@code a(r)} posts,
 * {@code a(r, delay)} and {@code b(r, delay)} post with a delay and {@code b(r)} removes.
 */
public final class UiThreadHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadHandler() {
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static boolean post(Runnable r) {
        return HANDLER.post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return HANDLER.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        HANDLER.removeCallbacks(r);
    }

    public static boolean a(Runnable r) {
        return post(r);
    }

    public static boolean a(Runnable r, long delayMillis) {
        return postDelayed(r, delayMillis);
    }

    public static void b(Runnable r) {
        removeCallbacks(r);
    }

    public static boolean b(Runnable r, long delayMillis) {
        return postDelayed(r, delayMillis);
    }
}
