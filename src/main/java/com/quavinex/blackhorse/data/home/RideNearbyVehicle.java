/*
 * Nearby-vehicles reply: icon URL, title and description strings, plus one position entry per
 * vehicle.
 */
package com.quavinex.blackhorse.data.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 骑行首页周边车辆
 */
public class RideNearbyVehicle {
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("vehiclePosInfoList")
    public List<RideNearbyVehiclePosInfo> vehiclePosInfoList;
}
