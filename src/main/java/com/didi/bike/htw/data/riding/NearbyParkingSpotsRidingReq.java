package com.didi.bike.htw.data.riding;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 骑行中周边车桩: the parking spots around the vehicle while riding, answered as
 * {@link RidingParkingSpots} (ParkingSpotsService); the lock type is the current order's.
 * The API name is inferred (no source names it): ebike's riding twin of the same name
 * (bh.l.nearbyParkSpots) under this product's htw prefix.
 */
@ApiAnnotation(api = "htw.l.nearbyParkSpots", apiVersion = "1.0.0", productId = "ofo")
public class NearbyParkingSpotsRidingReq implements Request<RidingParkingSpots> {
    @SerializedName("vehicleLat")
    public double lat;
    @SerializedName("vehicleLng")
    public double lng;
    @SerializedName("cityId")
    public int cityId;
    @SerializedName("vehicleId")
    public long vehicleId;
    @SerializedName("lockType")
    public int lockType;
}
