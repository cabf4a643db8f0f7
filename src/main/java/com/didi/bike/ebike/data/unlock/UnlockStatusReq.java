package com.didi.bike.ebike.data.unlock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Polls the state of an unlock (the same API as the app's data.unlock.UnlockStatusReq); the
 * answer says whether the operation is still pending, finished or failed.
 */
@ApiAnnotation(api = "bh.o.unlockStatus", apiVersion = "1.0.0", productId = "ebike")
public class UnlockStatusReq implements Request<LockOperationResult> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("vehicleId")
    public String bikeId;
}
