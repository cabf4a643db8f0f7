package com.didi.bike.ebike.data.lock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Polls the state of a temporary lock. The API name is the temporary-lock counterpart of
 * TempUnlockStatusReq's bh.o.tempUnlockStatus.
 */
@ApiAnnotation(api = "bh.o.tempLockStatus", apiVersion = "1.0.0", productId = "ebike")
public class TempLockStatusReq implements Request<LockCloseStatus> {

    //订单 id
    @SerializedName("orderId")
    public long orderId;
    //车辆 id
    @SerializedName("vehicleId")
    public String bikeId;
}
