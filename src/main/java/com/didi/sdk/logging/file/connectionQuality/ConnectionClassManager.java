/*
 * Keeps one process-wide bandwidth estimate and turns it into an upload slice size. addBandwidth
 * discards zero-time and very slow samples and feeds the rest into an ExponentialGeometricAverage
 * with decay 0.05; getFitSectionLength sizes a slice to about 15 seconds of transfer at that
 * average, clamped between 10 KiB and 10 MiB.
 */
package com.didi.sdk.logging.file.connectionQuality;

import com.didi.sdk.logging.file.BamaiLog;

/**
 * 据此计算带宽
 * 根据带宽计算分片大小
 */
public class ConnectionClassManager {
    private static final double DEFAULT_DECAY_CONSTANT = 0.05;

    /**
     * 10kB 以下带宽忽略
     */
    final static long BANDWIDTH_LOWER_BOUND = 10;
    private ExponentialGeometricAverage mDownloadBandwidth =
            new ExponentialGeometricAverage(DEFAULT_DECAY_CONSTANT);

    private volatile boolean mInitiateStateChange = false;
    private int mSampleCounter;

    private ConnectionClassManager() {
    }

    /**
     * The holder class is initialized only on the first getInstance() call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class ConnectionClassManagerHolder {
        public static final ConnectionClassManager instance = new ConnectionClassManager();
    }

    public static ConnectionClassManager getInstance() {
        return ConnectionClassManagerHolder.instance;
    }

    public void reset() {
        if (mDownloadBandwidth != null) {
            mDownloadBandwidth.reset();
        }
    }

    /**
     * use exponential weight moving average to compute the download bandwidth,  Bandwidth unit: kB/s
     *
     * @param bytes 下载字节数
     * @param timeInMs  下载时间
     */
    public synchronized void addBandwidth(long bytes, long timeInMs) {
        // Bytes per millisecond equals kB/s, so 500000 bytes in 2000 ms gives 250 and is kept,
        // while under 10 kB/s is dropped.
        if (timeInMs == 0 || (bytes * 1.0 / timeInMs) < BANDWIDTH_LOWER_BOUND) {
            return;
        }

        double bandwidth = bytes * 1.0 / timeInMs;
        BamaiLog.d("addBandwidth bandwidth = " + bandwidth + " kBps ");

        mDownloadBandwidth.addMeasurement(bandwidth);
    }

    /**
     * 根据当前带宽获取合适分片大小
     *
     * @return 分片大小
     */
    public synchronized long getFitSectionLength() {
        if (mDownloadBandwidth == null) {
            return 262144L;
        }

        /*
         * 这里mDownloadBandwidth.average()的单位是B / ms
         */
        int averageBandwidth = (int) mDownloadBandwidth.getAverage();


        // The average was truncated to an int, so anything below 1 B/ms becomes 0 and falls back
        // to the 256 KiB default.
        if (averageBandwidth <= 0) {
            return 262144L;
        }

        //按15s上传量计算分片, 限制在上下界之间
        int uploadTime = 15000;
        // For example, 50 B/ms gives 750000 bytes, inside the bounds, while 1000 B/ms gives
        // 15000000 and is capped at 10485760.
        long ret = averageBandwidth * uploadTime;

        BamaiLog.d("averageBandwidth = " + averageBandwidth + " kBps, uploadTime = " + uploadTime + " sectionLongth = " + ret);

        if (ret <= UPLOAD_SECTION_LOWERBOUND) {
            ret = UPLOAD_SECTION_LOWERBOUND;
        }

        if (ret > UPLOAD_SECTION_UPPERBOUND) {
            ret = UPLOAD_SECTION_UPPERBOUND;
        }

        return ret;
    }

    private static final long UPLOAD_SECTION_UPPERBOUND = 10 * 1024 * 1024;
    private static final long UPLOAD_SECTION_LOWERBOUND = 10 * 1024;
}
