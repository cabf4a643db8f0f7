/*
 * Process-wide singleton that turns measured upload throughput into a slice size. addBandwidth
 * feeds each bytes/delta ratio into a log-domain moving average with factor 0.05. averageBandwidth
 * multiplies that average by 15000 and clamps the result to 10 KiB..10 MiB, falling back to 256
 * KiB before any sample. Both methods are synchronized because the averager keeps unsynchronized
 * state.
 */
package com.didi.sdk.logging.file.bandwidth;

import com.didi.sdk.logging.file.FileLogger;

public class UploadConfig {

    private EwmaAverager averager;

    private volatile boolean enabled;
    

    private UploadConfig() {
        averager = new EwmaAverager(0.05);
        enabled = false;
    }

    private static class SingletonHolder {
        public static final UploadConfig INSTANCE = new UploadConfig();
    }

    public static UploadConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public synchronized void addBandwidth(long bytes, long delta) {
        // A zero delta is skipped to avoid dividing by zero, and ratios under 10 never reach the
        // average.
        if (delta != 0) {
            double bandwidth = (bytes * 1.0) / delta;
            if (bandwidth < 10) {
                return;
            }
            FileLogger.debug("addBandwidth bandwidth = " + bandwidth + " kBps ");
            averager.addSample(bandwidth);

        }
    }

    /** The length of the next slice of an upload: what the measured bandwidth sends in 15 s. */
    public long getSectionLength() {
        return averageBandwidth();
    }

    public synchronized long averageBandwidth() {
        if (averager == null) {
            return 1024 * 256;
        }

        // Before the first sample the average is -1, so this takes the 256 KiB default.
        int bandwidth = (int) averager.getAverage();
        if (bandwidth <= 0) {
            return 1024 * 256;
        }
        final int uploadTime = 15000;

        long sectionLongth = bandwidth * uploadTime;
        FileLogger.debug("averageBandwidth = " + bandwidth + " kBps, uploadTime = " + uploadTime + " sectionLongth = " + sectionLongth);

        if (sectionLongth <= (10 * 1024)) {
            sectionLongth = 10 * 1024;
        }
        // Example: an average of 800 gives 12,000,000, which is clamped to 10,485,760.
        if (sectionLongth > (1024 * 1024 * 10)) {
            sectionLongth = 10 * 1024 * 1024;
        }
        return sectionLongth;
    }


}
