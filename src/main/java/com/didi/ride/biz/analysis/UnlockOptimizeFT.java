/*
 * Singleton stopwatch for unlock timing: startScan sets a base time, then each compute call, made
 * in order, stores only its own phase by subtracting the earlier phases from the time elapsed
 * since that base.
 */
package com.didi.ride.biz.analysis;

import android.os.SystemClock;

/**
 * 记录开锁优化的FT
 */
public class UnlockOptimizeFT {

    private static final UnlockOptimizeFT ourInstance = new UnlockOptimizeFT();

    private long time = 0;
    private long mScanTime = 0; //从开始扫描到扫描成功的时间差
    private long mRedirectSwTime = 0;    //从扫描成功到跳转页面展示的时间差
    private long mUnlockSwTime = 0;  //从跳转页面展示到开锁的时间差

    public static UnlockOptimizeFT getInstance() {
        return ourInstance;
    }

    private UnlockOptimizeFT() {
    }

    public void startScan() {
        time = SystemClock.elapsedRealtime();
    }

    public void computeScanSuccess() {
        mScanTime = SystemClock.elapsedRealtime() - time;
    }

    public void computeRedirectSwTime() {
        mRedirectSwTime = SystemClock.elapsedRealtime() - time - mScanTime;
    }

    public void computeUnlockSwTime() {
        // Example: base 1000 ms, scan success at 1300 gives 300, redirect at 1800 gives 500, and
        // unlock at 2500 gives 2500 - 1000 - 300 - 500 = 700.
        mUnlockSwTime = SystemClock.elapsedRealtime() - time - mScanTime - mRedirectSwTime;
    }

    public long getScanSuccessTime() {
        return mScanTime;
    }

    public long getRedirectPageShowTime() {
        return mRedirectSwTime;
    }

    public long getUnlockSwTime() {
        return mUnlockSwTime;
    }

}
