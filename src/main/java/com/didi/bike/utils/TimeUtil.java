package com.didi.bike.utils;

/**
 * Wall-clock time, in milliseconds, for timestamps and the durations taken from them.
 */
public class TimeUtil {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
