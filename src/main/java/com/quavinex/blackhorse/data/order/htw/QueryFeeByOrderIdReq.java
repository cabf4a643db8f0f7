package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.anno.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

/**
 * Response is QueryFeeByOrderId.
 */
@ApiAnnotation(a = "htw.t.queryFeeByOrderId", b = "1.0.0", c = "ofo")
public class QueryFeeByOrderIdReq implements Request<QueryFeeByOrderId> {

    @SerializedName(value = "orderId")
    public long orderId;
}
