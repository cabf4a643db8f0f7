/*
 * Request for the vehicles near a map pin, answered as NearbyBikes.
 */
package com.didi.bike.ebike.data.home;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Queries the vehicles around a map point.
 */
@ApiAnnotation(api = "bh.l.nearbyVehicles", apiVersion = "1.0.0", productId = "ebike")
public class NearbyBikesReq implements Request<NearbyBikes> {

    @SerializedName("cityId")
    public int cityId;

    /**
     * Goes out as pinLng, the pin's longitude; lat below goes out as pinLat.
     */
    @SerializedName("pinLng")
    public double lng;

    @SerializedName("pinLat")
    public double lat;
}
