/*
 * Request to htw.o.getOrderStatus that sends one order id. The reply is read into OrderStatus,
 * whose defaults apply to any missing keys.
 */
package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.htw.data.order.OrderStatus;
import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.o.getOrderStatus", apiVersion = "1.0.0", productId = "ofo")
public class OrderStatusReq implements Request<OrderStatus> {


    @SerializedName(value = "orderId")
    public long orderId;

}
