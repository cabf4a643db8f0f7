package com.didi.bike.htw.data.riding;

import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 骑行中周边车桩: the parking spots around the vehicle while riding, answered as
 * {@link RidingParkingSpots} (ParkingSpotsService); the lock type is the current order's.
 * The API name is not in the tree yet: the request carries no ApiAnnotation until it is known.
 */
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
