/*
 * Searches for parking spots near the current point, and is typed to return
 * RideNearbyParkingSpots; lat and lng go out as currentLat and currentLng.
 */
package com.quavinex.blackhorse.data.home;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "hm.fa.searchParkingSpots", apiVersion = "1.0.0", productId = "ofo")
public class RideParkingSpotsReq implements Request<RideNearbyParkingSpots> {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("currentLat")
    public double lat;

    @SerializedName("currentLng")
    public double lng;

    /**
     * These fields are boxed, so scene, queryRadius and lockType can stay null, and Gson omits
     * null fields by default.
     */
    @SerializedName("scene")
    public Integer scene;

    @SerializedName("queryRadius")
    public Integer queryRadius;

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("lockType")
    public Integer lockType;
}
