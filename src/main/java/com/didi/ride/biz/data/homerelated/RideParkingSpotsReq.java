/*
 * Request body for the hm.fa.searchParkingSpots API, with RideNearbyParkingSpotResult as its
 * Request type argument; Gson writes each field under the key on its annotation.
 */
package com.didi.ride.biz.data.homerelated;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Parking spots around a point.
 */
@KopApi(api = "hm.fa.searchParkingSpots", product = "ofo", version = "1.0.0")
public class RideParkingSpotsReq implements Request<RideNearbyParkingSpotResult> {

    @SerializedName("cityId")
    public int cityId;

    /**
     * The Java name lat goes out as currentLat, and lng likewise as currentLng.
     */
    @SerializedName("currentLat")
    public double lat;

    @SerializedName("currentLng")
    public double lng;

    @SerializedName("queryRadius")
    public int queryRadius;

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("lockType")
    public int lockType;

    @SerializedName("source")
    public int source;
}
