/*
 * One nearby vehicle position; it implements RideBikeInfo from lat, lng and vehicleId, while the
 * endurance, supplier, ring and battery fields stay outside the interface.
 */
package com.quavinex.blackhorse.data.home;

import com.google.gson.annotations.SerializedName;

/**
 * 骑行首页周边车辆
 */
public class RideNearbyVehiclePosInfo implements RideBikeInfo {
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("vehicleId")
    public String vehicleId;
    @SerializedName("endurance")
    public int endurance;
    @SerializedName("bikeSupplier")
    public int bikeSupplier;
    @SerializedName("canRing")
    public int canRing;
    @SerializedName("batteryLevel")
    public int batteryLevel;


    @Override
    public double getLatitude() {
        return lat;
    }

    @Override
    public double getLongitude() {
        return lng;
    }

    @Override
    public String getVehicleId() {
        return vehicleId;
    }

    /**
     * No timestamp comes in the JSON, so both time getters return a constant 0.
     */
    @Override
    public long getCreateTime() {
        return 0;
    }

    @Override
    public long getUpdateTime() {
        return 0;
    }

    /**
     * Always 0; bikeSupplier is not mapped to a bike type.
     */
    @Override
    public int getBikeType() {
        return 0;
    }
}
