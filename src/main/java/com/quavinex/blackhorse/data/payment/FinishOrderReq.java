/*
 * Request for the createOrderBill call that sends the order id and suuid under those JSON keys,
 * with FinishOrderRsp as its reply type.
 */
package com.quavinex.blackhorse.data.payment;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(
        api = "bh.t.t.createOrderBill",
        version = "1.0.0",
        product = "ebike"
)
public class FinishOrderReq implements Request<FinishOrderRsp> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("suuid")
    public String suuid;
}
