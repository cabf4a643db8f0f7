/*
 * Request for the bh.o.checkOrderStatus API of product ebike: it sends one orderId and expects an
 * OrderStatus reply.
 */
package com.didi.bike.ebike.data.order;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.o.checkOrderStatus", apiVersion = "1.0.0", productId = "ebike")
public class OrderStatusReq implements Request<OrderStatus> {

    @SerializedName("orderId")
    public long orderId;

}
