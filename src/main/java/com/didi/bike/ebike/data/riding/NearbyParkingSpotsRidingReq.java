package com.didi.bike.ebike.data.riding;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the parking spots and no-parking areas around the vehicle while riding (the same API as
 * the app's data.riding.NearbyParkingSpotsRidingReq); the position sent is the vehicle's.
 */
@ApiAnnotation(api = "bh.l.nearbyParkSpots", apiVersion = "1.0.0", productId = "ebike")
public class NearbyParkingSpotsRidingReq implements Request<RidingParkingInfo> {

    @SerializedName("vehicleLng")
    public double lng;
    @SerializedName("vehicleLat")
    public double lat;
    @SerializedName("cityId")
    public int cityId;
}
