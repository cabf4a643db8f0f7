/*
 * Request body whose only JSON key is orderId, sent as htw.o.getOrderStatus; the answer is parsed
 * as OrderStatus.
 */
package com.didi.bike.htw.data.order;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * The order's and its payment's status.
 */
@ApiAnnotation(api = "htw.o.getOrderStatus", apiVersion = "1.0.0", productId = "ofo")
public class OrderStatusReq implements Request<OrderStatus> {

    @SerializedName("orderId")
    public long orderId;
}
