package com.didi.sdk.map.mappoiselect.extra;

import android.content.Context;

import com.didi.common.map.Map;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * What the start point code needs from the page that shows the pin: who the user is, the map,
 * the product, and where locating events go. The store asks for some values under other names
 * than the page gives them; those are the defaults below.
 */
public interface IDepartureParamModel {

    Context getContext();

    Map getMap();

    int getBizId();

    String getAcckey();

    boolean isPassengerApp();

    String getMapSdkType();

    String getToken();

    String getPhone();

    String getPassengerId();

    long getDepartureTime();

    /** Whether the user is abroad, so requests go to the global service. */
    boolean isRoaming();

    /** Locating started; the default does nothing. */
    default void onLocating() {
    }

    default void onStatusUpdate(String provider, int locationType, String locationDescribe) {
    }

    default void onLocationUpdate(DIDILocation location) {
    }

    default int getProductId() {
        return getBizId();
    }

    default String getAccKey() {
        return getAcckey();
    }

    default String getPhoneNum() {
        return getPhone();
    }

    default boolean isPassenger() {
        return isPassengerApp();
    }

    default boolean isGlobal() {
        return isRoaming();
    }
}
