package com.didi.bike.ebike.data.lock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Temporarily locks the vehicle during the ride; the answer carries the Bluetooth key of the lock.
 * The API name is the temporary-lock counterpart of TempUnlockReq's bh.o.tempUnlockVehicle.
 */
@ApiAnnotation(api = "bh.o.tempLockVehicle", apiVersion = "1.0.0", productId = "ebike")
public class TempLockReq implements Request<TempLock> {

    //订单 id
    @SerializedName("orderId")
    public long orderId;
    //城市 id
    @SerializedName("cityId")
    public int cityId;
    //车辆 id
    @SerializedName("vehicleId")
    public String bikeId;
}
