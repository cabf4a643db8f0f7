package com.didi.bike.ebike.data.lock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Unlocks a vehicle that was temporarily locked during the ride (the same API as the app's
 * data.unlock.TempUnlockReq); the answer carries the Bluetooth key of the lock.
 */
@ApiAnnotation(api = "bh.o.tempUnlockVehicle", apiVersion = "1.0.0", productId = "ebike")
public class TempUnlockReq implements Request<TempUnlock> {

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
