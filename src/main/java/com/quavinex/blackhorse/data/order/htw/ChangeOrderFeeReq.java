/*
 * Request to htw.t.b.changeOrderFee that sends only the order id and maps the reply to
 * ChangeOrderFeeRsp.
 */
package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.t.b.changeOrderFee", apiVersion = "1.0.0", productId = "ofo")
public class ChangeOrderFeeReq implements Request<ChangeOrderFeeRsp> {
    @SerializedName(value = "orderId")
    public long orderId;
}
