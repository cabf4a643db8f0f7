/*
 * Request body for fetching an order's status by bizType and orderId. The annotation routes it to
 * "hm.o.getOrderStatus", and its reply is typed as RideOrderStatus.
 */
package com.quavinex.blackhorse.data.order.ride;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "hm.o.getOrderStatus", apiVersion = "1.0.0", productId = "ofo")
public class RideOrderStatusReq implements Request<RideOrderStatus> {
    @SerializedName("bizType")
    public int bizType;

    @SerializedName("orderId")
    public long orderId;
}
