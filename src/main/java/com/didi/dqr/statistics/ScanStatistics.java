package com.didi.dqr.statistics;

/**
 * Records the outcome of a scan in the running statistics session: the code that was read,
 * and that the session succeeded.
 */
public class ScanStatistics {

    private static final ScanStatistics INSTANCE = new ScanStatistics();

    public static ScanStatistics getInstance() {
        return INSTANCE;
    }

    private ScanStatistics() {
    }

    public void reportResult(String code) {
        DqrStatisticsWrapper wrapper = DqrStatisticsWrapper.getWrapper();
        if (code != null) {
            wrapper.stashCode(code);
        }
        wrapper.markSuccess();
    }
}
