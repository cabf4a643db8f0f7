package com.didi.ride.biz.data.homerelated;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Vehicles around a point.
 */
@KopApi(api = "hm.fa.nearbyVehicles", product = "ofo", version = "1.0.0")
public class RideNearbyVehicleReq implements Request<RideNearbyVehicle> {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("queryRadius")
    public int queryRadius;

    @SerializedName("bizType")
    public int bizType;
}
