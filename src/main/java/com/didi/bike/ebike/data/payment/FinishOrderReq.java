package com.didi.bike.ebike.data.payment;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Creates the bill of a finished e-bike order; the answer carries its out trade id.
 */
@KopApi(api = "bh.t.t.createOrderBill", version = "1.0.0", product = "ebike")
public class FinishOrderReq implements Request<FinishOrderResult> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("suuid")
    public String suuid;

    @SerializedName("androidSuuid")
    public String androidSuuid;
}
