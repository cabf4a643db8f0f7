package com.didichuxing.bigdata.dp.locsdk;

/**
 * Receives the locations of a request, its errors and the status of the providers.
 */
public interface DIDILocationListener {

    void onLocationChanged(DIDILocation location);

    /** Hands the error on as {@link h}, the name that some callers give it. */
    default void onLocationError(int errNo, ErrInfo errInfo) {
        onLocationError(errNo, h.from(errInfo));
    }

    /** Hands the error on as {@link LocationErrInfo}, the name that other callers give it. */
    default void onLocationError(int errNo, h errInfo) {
        onLocationError(errNo, LocationErrInfo.from(errInfo));
    }

    default void onLocationError(int errNo, LocationErrInfo errInfo) {
    }

    /** A provider ("gps", "network", ...) changed status; info tells what happened. */
    default void onStatusUpdate(String name, int status, String info) {
        onStatusChanged(name, status, info);
    }

    /** {@link #onStatusUpdate}, under the name that some callers give it. */
    default void onStatusChanged(String name, int status, String info) {
    }
}
