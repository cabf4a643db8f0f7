/*
 * Request body for the KOP call named in the annotation: Gson sends orderId, and the reply is read
 * as PayedOutTradeIdResult.
 */
package com.didi.bike.ebike.data.payment;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(
        api = "bh.t.t.getPayedOutTradeId",
        version = "1.0.0",
        product = "ebike"
)
public class PayedOutTradeIdReq implements Request<PayedOutTradeIdResult> {

    @SerializedName("orderId")
    public long orderId;

}
