package com.didi.bike.htw.data.riding;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.bike.htw.data.search.noparking.NoParkingSpotsResult;
import com.google.gson.annotations.SerializedName;

/**
 * 骑行中周边禁停区: the no-parking areas around the vehicle while riding, answered as
 * {@link NoParkingSpotsResult} (NoParkingSpotsService); the lock type is the current order's.
 * The API name is inferred (no source names it): from the class name and the form of ebike's
 * riding twin (bh.l.nearbyParkSpots) under this product's htw prefix.
 */
@ApiAnnotation(api = "htw.l.nearbyNoParkSpots", apiVersion = "1.0.0", productId = "ofo")
public class NearbyNoParkingSpotsRidingReq implements Request<NoParkingSpotsResult> {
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
