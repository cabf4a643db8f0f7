package com.didi.ride.biz.data.homerelated;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Vehicles near a point.
 */
public class RideNearbyVehicle implements Serializable {

    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("vehiclePosInfoList")
    public List<RideNearbyVehiclePosInfo> vehiclePosInfoList;
}
