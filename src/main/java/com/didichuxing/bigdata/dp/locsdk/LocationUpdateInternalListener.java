package com.didichuxing.bigdata.dp.locsdk;

/**
 * Inside the location SDK: how a strategy hands a location (or a failure) to the manager, with the
 * count of the locations made offline so far.
 */
public interface LocationUpdateInternalListener {

    void onLocationUpdate(DIDILocation location, long offlineCount);

    void onLocationErr(ErrInfo errInfo, long offlineCount);
}
