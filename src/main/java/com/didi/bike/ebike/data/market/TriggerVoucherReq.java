/*
 * Request body for the bh.m.a.triggerSendVoucher API, carrying only triggerType. Its response type
 * is Void, so no reply fields are mapped.
 */
package com.didi.bike.ebike.data.market;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(
        api = "bh.m.a.triggerSendVoucher",
        apiVersion = "1.0.0",
        productId = "ebike"
)
public class TriggerVoucherReq implements Request<Void> {

    @SerializedName("triggerType")
    public int triggerType;
}
