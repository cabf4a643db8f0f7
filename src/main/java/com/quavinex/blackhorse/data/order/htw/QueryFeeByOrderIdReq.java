/*
 * Request to htw.t.queryFeeByOrderId that sends an order id and reads the total fee into
 * QueryFeeByOrderId.
 */
package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.t.queryFeeByOrderId", apiVersion = "1.0.0", productId = "ofo")
public class QueryFeeByOrderIdReq implements Request<QueryFeeByOrderId> {

    @SerializedName(value = "orderId")
    public long orderId;
}
