/*
 * Debounce checks that report whether a click came too soon after an earlier one. Each check
 * records the current time even when it reports a fast click, so continued tapping keeps the
 * window open. The timestamps are static and shared by every caller in the process.
 */
package com.quavinex.blackhorse.utils;

import android.os.SystemClock;

import java.util.HashMap;

public class FastClickUtil {
    private static long                          lastClickTime;
    private static HashMap<String, Long>             lastClickTimeMap  = new HashMap<String, Long>();

    public static boolean isFastClick() {
        // Uses a single global 1000 ms window. On the first call lastClickTime is 0, so the
        // difference is large and the call returns false.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            return false;
        } else {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
    }

    public static boolean isFastClick(String key) {
        Long lastClickTimeForKey = lastClickTimeMap.get(key);
        // Each key has its own 500 ms window, and a key not seen before counts as time 0.
        long preClickTime = lastClickTimeForKey == null ? 0 : lastClickTimeForKey;
        if (System.currentTimeMillis() - preClickTime > 500) {
            lastClickTimeMap.put(key, System.currentTimeMillis());
            return false;
        } else {
            lastClickTimeMap.put(key, System.currentTimeMillis());
            return true;
        }
    }

    /**
     * Sliding window over the caller's array, which must be non-empty: with length 3 and timeout
     * 500, the call returns true when three calls land within 500 ms. Unused slots stay 0, so the
     * first calls return false.
     */
    public static boolean isFastClick(long[] mHits, long timeout) {
        // 将mHits的1位 2位 3位 ... 复制到 mHits的0位 1位 2位 ...；
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // 这里0位指向的是数组首个值；当0位的值不早于当前时间减去timeout时表示 重复点击；
        boolean isFastClick = mHits[0] >= (SystemClock.uptimeMillis() - timeout);
        return isFastClick;

    }

}
