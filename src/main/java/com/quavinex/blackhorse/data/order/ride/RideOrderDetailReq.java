/*
 * Request body for the "hm.o.orderDetail" API. Its Request type parameter ties the call to
 * RideOrderDetailResp as the typed reply.
 */
package com.quavinex.blackhorse.data.order.ride;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

/**
 * 单车订单详情请求
 */
@ApiAnnotation(api = "hm.o.orderDetail", apiVersion = "1.0.0", productId = "ofo")
public class RideOrderDetailReq implements Request<RideOrderDetailResp> {
    @SerializedName("bizType")
    public int bizType;

    /**
     * Together with bizType, names the order whose detail is fetched.
     */
    @SerializedName("orderId")
    public long orderId;

}
