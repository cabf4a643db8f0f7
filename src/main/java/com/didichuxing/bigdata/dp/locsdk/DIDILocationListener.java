package com.didichuxing.bigdata.dp.locsdk;

/**
 * Receives the locations of a request, its errors and the status of the providers.
 */
public interface DIDILocationListener {

    void onLocationChanged(DIDILocation location);

    void onLocationError(int errNo, ErrInfo errInfo);

    /** A provider ("gps", "network", ...) changed status; info tells what happened. */
    default void onStatusUpdate(String name, int status, String info) {
    }
}
