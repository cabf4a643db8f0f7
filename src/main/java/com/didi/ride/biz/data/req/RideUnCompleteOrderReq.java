/*
 * Request to the hm.o.queryUnCompleteOrder API that sends a business type and an order id. The
 * Request type parameter binds the reply to RideOrderRecoveryResp.
 */
package com.didi.ride.biz.data.req;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.ride.biz.data.resp.RideOrderRecoveryResp;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "hm.o.queryUnCompleteOrder", apiVersion = "1.0.0", productId = "ofo")
public class RideUnCompleteOrderReq implements Request<RideOrderRecoveryResp> {

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("orderId")
    public long orderId;
}
