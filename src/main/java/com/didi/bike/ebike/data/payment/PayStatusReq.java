/*
 * Request for an order's pay status by its long orderId, with OrderPayStatus as its result type.
 */
package com.didi.bike.ebike.data.payment;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(a = "bh.t.t.getPayStatus", b = "1.0.0", c = "ebike")
public class PayStatusReq implements Request<OrderPayStatus> {

    @SerializedName("orderId")
    public long orderId;
}
