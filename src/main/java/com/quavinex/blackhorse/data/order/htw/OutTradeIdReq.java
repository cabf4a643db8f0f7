package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.anno.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

/**
 * Response is OutTradeIdResp.
 */
@ApiAnnotation(a = "htw.t.b.getOutTradeId", b = "1.0.0", c = "ofo")
public class OutTradeIdReq implements Request<OutTradeIdResp> {

    @SerializedName(value = "orderId")
    public long orderId;
}
