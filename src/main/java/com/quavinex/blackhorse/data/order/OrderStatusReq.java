/*
 * Request for bh.o.checkOrderStatus carrying only the order id, with the reply parsed as
 * OrderStatus.
 */
package com.quavinex.blackhorse.data.order;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.o.checkOrderStatus", version = "1.0.0")
public class OrderStatusReq implements Request<OrderStatus> {

    @SerializedName("orderId")
    public long orderId;

}
