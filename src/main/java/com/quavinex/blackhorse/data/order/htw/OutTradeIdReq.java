/*
 * Request to htw.t.b.getOutTradeId that sends an order id and is answered by OutTradeIdResp.
 */
package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.t.b.getOutTradeId", apiVersion = "1.0.0", productId = "ofo")
public class OutTradeIdReq implements Request<OutTradeIdResp> {

    @SerializedName(value = "orderId")
    public long orderId;
}
