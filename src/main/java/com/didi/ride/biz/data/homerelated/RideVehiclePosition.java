/*
 * Read-only view of a vehicle marker on the map, implemented by RideNearbyVehiclePosInfo over its
 * Gson fields.
 */
package com.didi.ride.biz.data.homerelated;

public interface RideVehiclePosition {

    double getLat();

    double getLng();

    String getVehicleId();

    String getIconUrl();

    long getCanRingTime();

    long getEndurance();

    int getBatteryLevel();
}
