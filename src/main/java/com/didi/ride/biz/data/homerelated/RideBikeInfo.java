/*
 * Accessors a bike type implements to expose its model, id, coordinates, ring flag, endurance,
 * battery and icon.
 */
package com.didi.ride.biz.data.homerelated;

public interface RideBikeInfo {
    public String getVehicleModel();

    public String getId();

    public double getLat();

    public double getLng();

    public long canRing();

    long getEndurance();

    int getBattery();

    String getIcon();

}
