/*
 * Reports whether a call comes within 500 ms of the previous one. Every call resets the shared
 * timestamp, even when the call is filtered.
 */
package com.garmetro.finance.dcep.util;

public class DcepClickFilter {
    public static final long INTERVAL = 500;
    private static long lastClickTime = 0;

    public static boolean filter() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= INTERVAL) {
            return true;
        }
        return false;
    }
}
