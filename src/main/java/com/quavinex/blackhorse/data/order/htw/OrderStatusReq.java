package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.htw.data.order.OrderStatus;
import com.didi.bike.kop.Request;
import com.didi.bike.kop.anno.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

/**
 * Response is OrderStatus, whose defaults fill omitted fields.
 */
@ApiAnnotation(a = "htw.o.getOrderStatus", b = "1.0.0", c = "ofo")
public class OrderStatusReq implements Request<OrderStatus> {


    @SerializedName(value = "orderId")
    public long orderId;

}
