/*
 * Polls temporary unlock status by order id and vehicle id. bikeId is sent as vehicleId, and no
 * city id is sent.
 */
package com.quavinex.blackhorse.data.unlock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.o.tempUnlockStatus", apiVersion = "1.0.0", productId = "ebike")
public class TempUnlockStatusReq implements Request<TempUnlockStatus> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("vehicleId")
    public String bikeId;

}
