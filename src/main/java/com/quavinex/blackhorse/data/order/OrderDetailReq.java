/*
 * Request for bh.o.orderDetail that sends one order id and parses the reply as an Order.
 */
package com.quavinex.blackhorse.data.order;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.o.orderDetail", version = "1.0.0")
public class OrderDetailReq implements Request<Order> {

    @SerializedName("orderId")
    public long orderId;

}
