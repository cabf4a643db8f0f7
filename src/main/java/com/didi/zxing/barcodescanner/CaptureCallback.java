package com.didi.zxing.barcodescanner;

/**
 * The camera states a scan page follows through CaptureManager.setCaptureCallback.
 */
public final class CaptureCallback {

    private CaptureCallback() {
    }

    public interface Listener {
        /** The first preview frame arrived. */
        void onFirstFrame();

        /** The preview runs. */
        void onStarted();

        /** The preview stopped. */
        void onStopped();

        /** The camera was released. */
        void onReleased();

        /** The camera could not be opened or previewed. */
        void onError(Exception e);
    }
}
