/*
 * Request for hm.o.getOrderStatus carrying a long order id and an int business type; its reply is
 * typed as OrderStatusInfo.
 */
package com.didi.ride.biz.data.order;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * The status of an order.
 */
@KopApi(api = "hm.o.getOrderStatus", product = "ofo", version = "1.0.0")
public class RideOrderStatusReq implements Request<OrderStatusInfo> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("bizType")
    public int bizType;
}
