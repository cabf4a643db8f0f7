/*
 * Asks for parking spots near the vehicle, sending its longitude, latitude and city id. The
 * annotation names the API, version and product, and Request binds the reply type to
 * NearbyParkingSpotsRiding.
 */
package com.quavinex.blackhorse.data.riding;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.l.nearbyParkSpots", apiVersion = "1.0.0", productId = "ebike")
public class NearbyParkingSpotsRidingReq implements Request<NearbyParkingSpotsRiding> {
    @SerializedName("vehicleLng")
    public double lng;
    @SerializedName("vehicleLat")
    public double lat;
    @SerializedName("cityId")
    public int cityId;
}
