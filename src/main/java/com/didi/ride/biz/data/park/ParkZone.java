/*
 * Common view of a parking zone: its center, id and polygon points. hasBluetoothTag defaults to
 * false.
 */
package com.didi.ride.biz.data.park;

import com.didi.ride.base.map.RideLatLng;

/**
 * 停车区相关信息
 *
 */
public interface ParkZone {
    double getCenterLat();

    double getCenterLng();

    String getId();

    RideLatLng[] getCoordinateArray();

    default boolean hasBluetoothTag() {
        return false;
    }
}
