/*
 * Request for the KOP riding-info call named in the annotation: Gson sends orderId and cityId, and
 * the reply is deserialized into RidingInfoResult.
 */
package com.didi.bike.ebike.data.riding;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(
        api = "bh.c.r.queryRidingInfo",
        version = "1.0.0",
        product = "ebike"
)
public class RidingInfoReq implements Request<RidingInfoResult> {
    @SerializedName("orderId")
    public long orderId;

    @SerializedName("cityId")
    public int cityId;
}
