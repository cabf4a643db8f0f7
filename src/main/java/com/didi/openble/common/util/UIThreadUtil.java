/*
 * Wraps one main-looper Handler for posting, delayed posting, removal and de-duplicated delayed
 * posting, where postOnceDelayed uses a shared token so that calling again replaces the pending
 * post.
 */
package com.didi.openble.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 主线程工具
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class UIThreadUtil {

    private static Handler sUiHandler = new Handler(Looper.getMainLooper());
    // Only postOnceDelayed attaches this token, so its removal step leaves untokened posts of the
    // same Runnable queued.
    private static Object sToken = new Object();

    public static boolean post(Runnable r) {
        return sUiHandler != null && sUiHandler.post(r);
    }

    public static boolean postDelayed(Runnable r, long delay) {
        return sUiHandler != null && sUiHandler.postDelayed(r, delay);
    }

    public static Handler getUiHandler() {
        return sUiHandler;
    }

    public static boolean postOnceDelayed(Runnable r, long delay) {
        if (sUiHandler == null) {
            return false;
        }
        // 调用该方法时正好有相同任务 则先remove掉 保证不会被多次调用
        sUiHandler.removeCallbacks(r, sToken);
        // Uptime plus delay behaves like postDelayed while attaching the token; at uptime 5000
        // with delay 300 the task runs at 5300.
        return sUiHandler.postAtTime(r, sToken, SystemClock.uptimeMillis() + delay);
    }

    public static void removeCallbacks(Runnable r) {
        if (sUiHandler != null) {
            // Without a token this drops every pending post of r, including ones queued by
            // postOnceDelayed.
            sUiHandler.removeCallbacks(r);
        }
    }

    /**
     * 在主线程执行任务，当前不在主线程时投递到主线程队列
     */
    public static void doOnMainThread(Runnable runnable) {
        // On the main thread the task finishes before this returns; from other threads it is only
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
