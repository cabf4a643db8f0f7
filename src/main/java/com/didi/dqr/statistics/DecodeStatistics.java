package com.didi.dqr.statistics;

/**
 * What the scanner records of its decodes, handed on to the tracking session of
 * DqrStatisticsWrapper: a session starts with the decoder's type and ends when a code is decoded
 * or the scan fails.
 */
public class DecodeStatistics {

    private static final DecodeStatistics INSTANCE = new DecodeStatistics();

    private String decodeType;
    private boolean tracking;

    public static DecodeStatistics getInstance() {
        return INSTANCE;
    }

    private DqrStatisticsWrapper wrapper() {
        return DqrStatisticsWrapper.getWrapper();
    }

    /** Names the decoder in use; the first frame of a scan opens a tracking session. */
    public synchronized void setDecodeType(String decodeType) {
        this.decodeType = decodeType;
        ensureTracking();
        wrapper().stashProvider(decodeType);
    }

    public String getDecodeType() {
        return decodeType;
    }

    public synchronized void recordTime(ConsumingStage stage, long ms) {
        ensureTracking();
        wrapper().stage(stage, ms);
    }

    public synchronized void recordZoom(int zoom) {
        ensureTracking();
        wrapper().stashZoom(zoom);
    }

    /** The text of a decoded code: the session ends as a success with the next recordDecode. */
    public synchronized void recordResult(String text) {
        ensureTracking();
        if (text != null) {
            wrapper().stashCode(text);
        }
        wrapper().markSuccess();
    }

    public synchronized void recordError(String reason) {
        ensureTracking();
        wrapper().stashReason(reason);
    }

    /** A decode finished: the session is reported and closed. */
    public synchronized void recordDecode() {
        if (tracking) {
            wrapper().stopTrack();
            tracking = false;
        }
    }

    /** The scan failed for the reason given: the session is reported as a failure and closed. */
    public synchronized void reportFailure(String reason) {
        ensureTracking();
        wrapper().stashReason(reason);
        wrapper().stopTrack();
        tracking = false;
    }

    private void ensureTracking() {
        if (!tracking) {
            wrapper().startTrack(IDqrStatisticsConstants.DECODE_TYPE_SINGLE_CODE);
            tracking = true;
        }
    }
}
