/*
 * Holds one shared instance that stores two values computed from SystemClock.elapsedRealtime. The
 * second value subtracts the first, so recordFirstMark must run before recordSecondMark.
 */
package com.didi.ride.biz.timing;

import android.os.SystemClock;

/**
 * 记录某个过程中需要的耗时.
 * 细节，包括两个标志点
 * 单例模式
 */
public class ElapsedTimer {
    private long unusedMark = 0;
    private long startMark = 0;
    private long firstMark = 0;
    private long secondMark = 0;

    private static final ElapsedTimer instance = new ElapsedTimer();

    private ElapsedTimer() {

    }

    public static ElapsedTimer getInstance() {
        return instance;
    }

    /**
     * 在你所需要的地方，标志要记录的耗时。
     */
    public void recordFirstMark() {
        // The result is now minus startMark. With startMark at its initial 0, firstMark equals the
        // raw elapsedRealtime.
        firstMark = SystemClock.elapsedRealtime() - startMark;
    }

    public void recordSecondMark() {
        // The result is now minus the stored firstMark. For example, a reading of 9000 with
        // firstMark 4000 gives 5000.
        secondMark = SystemClock.elapsedRealtime() - firstMark;
    }

    public long getFirstMark() {
        return firstMark;
    }

    public long getSecondMark() {
        return secondMark;
    }
}
