package com.didi.ride.biz.data.homerelated;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * The home-related query of RideHomeRelatedReq, read into RideHomeInfoResult.
 */
@KopApi(api = "hm.fa.homeBikeRelated", product = "ofo", version = "1.0.0")
public class RideHomeInfoReq implements Request<RideHomeInfoResult> {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("pointLat")
    public double lat;

    @SerializedName("pointLng")
    public double lng;

    /**
     * -1 asks for the full region set.
     */
    @SerializedName("clientRegionVersion")
    public long clientRegionVersion;

    @SerializedName("parkingQueryRadius")
    public int parkingQueryRadius;

    @SerializedName("noParkingQueryRadius")
    public int noParkingQueryRadius;

    @SerializedName("nearbyVehicleQueryRadius")
    public int nearbyVehicleQueryRadius;

    /**
     * 1 bike, 2 ebike.
     */
    @SerializedName("bizType")
    public int bizType;

    @SerializedName("scene")
    public int scene;
}
