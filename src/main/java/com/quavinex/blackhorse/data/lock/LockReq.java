/*
 * Request for bh.o.lockVehicle, answered with Lock. It sends the order, vehicle, city and spotId,
 * a poiName string taken from poi, and a returnPlaceType code.
 */
package com.quavinex.blackhorse.data.lock;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.o.lockVehicle", version = "1.0.0")
public class LockReq implements Request<Lock> {

    public static final int RETURN_PLACE_NORMAL = 0;
    public static final int RETURN_PLACE_OTHER = 1;

    @SerializedName(value = "orderId")
    public long orderId;

    @SerializedName(value = "vehicleId")
    public String bikeId;

    @SerializedName(value = "cityId")
    public int cityId;

    @SerializedName(value = "spotId")
    public String spotId;

    @SerializedName(value = "poiName")
    public String poi;

    /**
     * Defaults to 0, which equals RETURN_PLACE_NORMAL; RETURN_PLACE_OTHER is 1.
     */
    @SerializedName(value = "returnPlaceType")
    public int returnType;

}
