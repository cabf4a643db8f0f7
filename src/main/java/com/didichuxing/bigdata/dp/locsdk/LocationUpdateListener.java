package com.didichuxing.bigdata.dp.locsdk;

/**
 * Listener of {@link LocationManager}: locations, errors and the status of the SDK. Its callers
 * were written against two forms of the status and error callbacks; a listener overrides the
 * ones it uses.
 */
public interface LocationUpdateListener {

    void onLocationChanged(DIDILocation location);

    /** The SDK's status; maxLevel is the highest status level reached. */
    default void onStatusUpdate(int maxLevel, SdkStatus status) {
    }

    default void onStatusUpdate(String name, int status, String info) {
    }

    default void onLocationError(String providerName, int statusCode, String info) {
    }

    default void onLocationError(int errNo, ErrorInfo errorInfo) {
    }
}
