/*
 * Request for one e-bike order's details by its id, answered as BHOrderDetailResp.
 */
package com.didi.bike.ebike.data.order;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 电单车订单详情
 */
@ApiAnnotation(api = "bh.o.orderDetail", apiVersion = "1.0.0", productId = "ebike")
public class OrderDetailReq implements Request<BHOrderDetailResp> {

    /**
     * A primitive long, so an unset id goes out as 0.
     */
    @SerializedName("orderId")
    public long orderId;
}
