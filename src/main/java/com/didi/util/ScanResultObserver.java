package com.didi.util;

import com.didi.zxing.barcodescanner.SourceData;

/**
 * Watches a scan session for the app, for example to keep sample frames: the scanner tells each
 * registered observer about every frame that gave no code, the frame that gave one, and the end
 * of a session without one. The times are when the frame was done and how long the scan had run.
 * Observers implement the steps they watch under the names they use: {@link #onFrame}, the frame's
 * success as {@link #onResult} or {@link #onOperateSuccess}, the cancel as {@link #onClose} or
 * {@link #onDestroy}.
 */
public interface ScanResultObserver {

    /** A frame that gave no code. */
    void onFrame(long endTime, long reactionTime, SourceData sourceData);

    default void onResult(long endTime, long reactionTime, SourceData sourceData) {
        onOperateSuccess(endTime, reactionTime, sourceData);
    }

    default void onOperateSuccess(long endTime, long reactionTime, SourceData sourceData) {
    }

    default void onClose() {
        onDestroy();
    }

    default void onDestroy() {
    }

    /** The scanner's call for a frame that gave a code. */
    default void onScanSuccess(long endTime, long reactionTime, SourceData sourceData) {
        onResult(endTime, reactionTime, sourceData);
    }

    /** The scanner's call for a frame that gave none. */
    default void onScanFail(long endTime, long reactionTime, SourceData sourceData) {
        onFrame(endTime, reactionTime, sourceData);
    }

    /** The scanner's call when the session ends without a code. */
    default void onCancel() {
        onClose();
    }
}
