/*
 * Detects repeated calls in time: isRapidRepeat compares against one shared static timestamp,
 * while isWithinWindow keeps a caller-supplied array of recent times.
 */
package com.quavinex.blackhorse.utils;

import android.os.SystemClock;

import java.util.HashMap;

public class ThrottleUtils {
    // 用来记录上一次点击的时间
    private static long lastCallTime = 0;

    /**
     * Returns true when this call comes within 1000 ms of the previous one. Every call resets the
     * timestamp, so calls 800 ms apart keep returning true after the first.
     */
    public static boolean isRapidRepeat(){
        long now = System.currentTimeMillis();
        if (now - lastCallTime > 1000) {
            lastCallTime = System.currentTimeMillis();
            return false;
        }
        lastCallTime = System.currentTimeMillis();
        return true;
    }

    private static HashMap<String, Long> keyTimestamps = new HashMap<>();
    /**
     * Returns true when the last timestamps.length calls all fall within windowMillis. For
     * example, with a 3-element array and 500 ms, a third call within 500 ms of the first returns
     * true. The array must be non-empty and kept by the caller between calls.
     */
    public static boolean isWithinWindow(long[] timestamps, long windowMillis) {
        //把原数组下标为1构成的新数组去充实原数组下标为0到最后一位的数
        System.arraycopy(timestamps, 1, timestamps, 0, timestamps.length - 1);
        //最后一位为当前时间
        timestamps[timestamps.length - 1] = SystemClock.uptimeMillis();
        // 如果最早的时间已超出时间窗口，返回否
        return timestamps[0] >= SystemClock.uptimeMillis() - windowMillis;
    }

}
