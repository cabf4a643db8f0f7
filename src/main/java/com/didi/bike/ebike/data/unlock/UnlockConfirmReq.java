/*
 * Request for the readyUnlockQuery API of the ebike product, with reply type UnlockConfirm.
 */
package com.didi.bike.ebike.data.unlock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.o.readyUnlockQuery", apiVersion = "1.0.0", productId = "ebike")
public class UnlockConfirmReq implements Request<UnlockConfirm> {
    /**
     * These are sent as vehicleId and inputForm, not as bikeId and from.
     */
    @SerializedName("vehicleId")
    public String bikeId;
    @SerializedName("inputForm")
    public int from;
    @SerializedName("cityId")
    public int cityId;
}
