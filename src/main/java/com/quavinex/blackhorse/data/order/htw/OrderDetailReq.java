package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.anno.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

/**
 * Response is HTOrderDetailResp.
 */
@ApiAnnotation(a = "htw.o.getOrderDetail", b = "1.0.0", c = "ofo")
public class OrderDetailReq implements Request<HTOrderDetailResp> {

    @SerializedName(value = "orderId")
    public long orderId;
}
