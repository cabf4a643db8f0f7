/*
 * Polls unlock status by order id and vehicle id, with bikeId sent as vehicleId. It is typed with
 * UnlockStatus as its reply.
 */
package com.quavinex.blackhorse.data.unlock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.o.unlockStatus", apiVersion = "1.0.0", productId = "ebike")
public class UnlockStatusReq implements Request<UnlockStatus> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("vehicleId")
    public String bikeId;

}
