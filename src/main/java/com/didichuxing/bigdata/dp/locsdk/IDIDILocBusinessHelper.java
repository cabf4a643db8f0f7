package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import java.util.List;

/**
 * What the location SDK keeps for business code: the recent locations and the Wi-Fi around.
 */
public interface IDIDILocBusinessHelper {

    void init(Context context);

    void destroy();

    /** The newest GPS locations, newest first, at most size of them. */
    List<DIDILocation> getRecentGPSLocations(int size);

    /** The newest locations of any provider, newest first, at most size of them. */
    List<DIDILocation> getRecentLocations(int size);

    /** The newest locations with a real position, newest first, at most size of them. */
    @Deprecated
    List<DIDILocation> getRecentEffectiveLocations(int size);

    /** The access points of the last Wi-Fi scan. */
    List<LocDataDef.LocWifiInfo> getCurrentWifiList();

    /** The newest location made in the given coordinate type ({@link DIDILocation#COORDINATE_TYPE_WGS84}, ...). */
    DIDILocation getNewestGeneratedLoc(int type);
}
