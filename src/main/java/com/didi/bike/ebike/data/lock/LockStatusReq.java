package com.didi.bike.ebike.data.lock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Polled after a lock request to read back the vehicle's lock state and, on failure, its reason
 * (the same API as the app's data.lock.LockStatusReq).
 */
@ApiAnnotation(api = "bh.o.lockStatus", apiVersion = "1.0.0", productId = "ebike")
public class LockStatusReq implements Request<LockFailInfo> {

    //订单 id
    @SerializedName("orderId")
    public long orderId;
    //车辆 id
    @SerializedName("vehicleId")
    public String bikeId;
}
