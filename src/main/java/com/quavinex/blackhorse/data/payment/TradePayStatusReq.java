package com.quavinex.blackhorse.data.payment;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Pay status of a trade, polled after a payment: queryType 1 asks about the order, 2 about the
 * trade itself and 3 (with ridingCardType 2) about the withhold sign for orderId. The reply's state
 * arrives as PayStateRsp.
 * The API name is inferred: no file of the tree names it. It follows bike's order pay-status
 * request ("bh.t.t.getPayStatus") and this class's name; the wire keys are the callers' field names.
 */
@KopApi(
        api = "bh.t.t.getTradePayStatus",
        version = "1.0.0",
        product = "ebike"
)
public class TradePayStatusReq implements Request<PayStateRsp> {

    @SerializedName("queryType")
    public int queryType;

    @SerializedName("ridingCardType")
    public int ridingCardType;

    @SerializedName("orderId")
    public String orderId;
}
