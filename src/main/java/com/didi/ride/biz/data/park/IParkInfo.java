/*
 * Shared read-only view of a map region: its center, id, polygon and Bluetooth-tag flag.
 */
package com.didi.ride.biz.data.park;

import com.didi.ride.base.map.RideLatLng;

public interface IParkInfo {

    double getLat();

    double getLng();

    String getId();

    RideLatLng[] getCoordinates();

    default boolean hasBleTag() {
        return false;
    }
}
