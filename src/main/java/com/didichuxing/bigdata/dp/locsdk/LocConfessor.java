package com.didichuxing.bigdata.dp.locsdk;

/** Asking a strategy for one location now. */
public final class LocConfessor {

    /** The answer to one request: the location, or the error with its number. */
    public interface RetrieveLocationCallback {
        void onLocationChanged(DIDILocation location);

        void onLocationError(int errNo, ErrInfo errInfo);
    }

    private LocConfessor() {
    }
}
