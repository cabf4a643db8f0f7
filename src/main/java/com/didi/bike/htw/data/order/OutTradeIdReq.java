package com.didi.bike.htw.data.order;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * The trade id under which the order is paid.
 */
@ApiAnnotation(api = "htw.t.b.getOutTradeId", apiVersion = "1.0.0", productId = "ofo")
public class OutTradeIdReq implements Request<OutTradeIdResp> {

    @SerializedName("orderId")
    public long orderId;
}
