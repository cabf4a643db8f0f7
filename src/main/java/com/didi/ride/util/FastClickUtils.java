/*
 * Debounces repeated taps with three independent checks: one shared timestamp, a per-tag timestamp
 * map, and a caller-owned sliding window of recent tap times. Every call records the current time,
 * so each check both tests and updates state.
 */
package com.didi.ride.util;

import android.os.SystemClock;

import java.util.HashMap;

public class FastClickUtils {

    private static HashMap<String, Long> lastClickTimeMap = new HashMap<>();
    private static long lastClickTime;

    public static boolean isFastClick() {
        // A gap of 500 ms or less counts as fast. The timestamp is refreshed even then, so taps
        // every 400 ms keep returning true.
        if (System.currentTimeMillis() - lastClickTime > 500L) {
            lastClickTime = System.currentTimeMillis();
            return false;
        } else {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
    }

    /**
     * 判断点击
     * @param tag tag
     * @return /
     */
    public static boolean isFastClick(String tag) {
        Long lastTime = lastClickTimeMap.get(tag);
        // The first call for a tag finds no entry and returns false.
        if (lastTime != null && (System.currentTimeMillis() - lastTime) <= 500L) {
            lastClickTimeMap.put(tag, System.currentTimeMillis());
            return true;
        } else {
            lastClickTimeMap.put(tag, System.currentTimeMillis());
            return false;
        }
    }

    /**
     * 判断点击
     * @param mHits /
     * @param duration 时长(毫秒)
     * @return /
     */
    public static boolean isFastClick(long[] mHits, long duration) {
        //将mHits的位置向左移位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);

        //获得当前系统已经启动的时间
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // With a three-element array and a duration of 1000, the third tap within one second of
        // the first returns true. The array needs at least one element and must be kept between
        // calls.
        return mHits[0] >= (SystemClock.uptimeMillis() - duration);
    }

}
