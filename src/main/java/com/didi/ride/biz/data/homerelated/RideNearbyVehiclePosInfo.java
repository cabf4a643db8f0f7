/*
 * One nearby vehicle as read by Gson, exposed through RideVehiclePosition so map code can read its
 * position, icon, battery and range without knowing the reply shape. Each getter returns its field
 * directly: getCanRingTime and getEndurance widen int fields to long, and getIconUrl returns the
 * 3x icon URL.
 */
package com.didi.ride.biz.data.homerelated;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideNearbyVehiclePosInfo implements RideVehiclePosition, Serializable {

    /**
     * vehicleId : string
     * lat	number	必填	车辆纬度
     * lng : <number> <required>
     * iconUrl3x : string
     * batteryLevel : <integer> // 电量
     * bikeSupplier : <integer> // 车厂商
     * endurance : <integer> // 续航
     * canRing : // 是否可摇铃
     * vehicleVersionType 车辆型号，用来标示车辆类型
     */
    @SerializedName("lng")
    public double lng;

    @SerializedName("lat")
    public double lat;

    @SerializedName("vehicleId")
    public String vehicleId;

    @SerializedName("iconUrl3x")
    public String iconUrl3x;

    @SerializedName("batteryLevel")
    public int batteryLevel;

    @SerializedName("bikeSupplier")
    public int bikeSupplier;

    @SerializedName("endurance")
    public int endurance;

    @SerializedName("canRing")
    public int canRing;

    /**
     * The vehicleVersionType key is stored here as a string named vehicleModel, and no
     * RideVehiclePosition getter exposes it.
     */
    @SerializedName("vehicleVersionType")
    public String vehicleModel;

    @Override
    public double getLat() {
        return lat;
    }

    @Override
    public double getLng() {
        return lng;
    }

    @Override
    public String getVehicleId() {
        return vehicleId;
    }

    @Override
    public String getIconUrl() {
        return iconUrl3x;
    }

    /**
     * canRing arrives as an int flag but is returned as a long, so a missing key comes back as 0.
     */
    @Override
    public long getCanRingTime() {
        return canRing;
    }

    @Override
    public long getEndurance() {
        return endurance;
    }

    @Override
    public int getBatteryLevel() {
        return batteryLevel;
    }
}
