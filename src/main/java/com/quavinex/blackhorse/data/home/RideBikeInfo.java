/*
 * Read-only view of a vehicle: its position, id, timestamps and a bike type.
 */
package com.quavinex.blackhorse.data.home;

public interface RideBikeInfo {

    double getLatitude();

    double getLongitude();

    String getVehicleId();

    long getCreateTime();

    long getUpdateTime();

    int getBikeType();
}
