/*
 * Request to htw.o.getOrderDetail that sends an order id and maps the reply to HTOrderDetailResp.
 */
package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.o.getOrderDetail", apiVersion = "1.0.0", productId = "ofo")
public class OrderDetailReq implements Request<HTOrderDetailResp> {

    @SerializedName(value = "orderId")
    public long orderId;
}
