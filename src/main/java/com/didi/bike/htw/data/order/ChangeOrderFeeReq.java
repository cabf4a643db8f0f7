/*
 * Request for the change order fee API carrying only the order id; BikeOrderManager.changeOrderFee
 * sends it and reads a ChangeOrderFeeRsp.
 */
package com.didi.bike.htw.data.order;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.t.b.changeOrderFee", apiVersion = "1.0.0", productId = "ofo")
public class ChangeOrderFeeReq implements Request<ChangeOrderFeeRsp> {

    @SerializedName("orderId")
    public long orderId;
}
