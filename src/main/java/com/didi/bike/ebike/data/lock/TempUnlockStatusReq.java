package com.didi.bike.ebike.data.lock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Polls the state of a temporary unlock (the same API as the app's data.unlock.TempUnlockStatusReq).
 */
@ApiAnnotation(api = "bh.o.tempUnlockStatus", apiVersion = "1.0.0", productId = "ebike")
public class TempUnlockStatusReq implements Request<TempUnlockStatus> {

    //订单 id
    @SerializedName("orderId")
    public long orderId;
    //车辆 id
    @SerializedName("vehicleId")
    public String bikeId;
}
