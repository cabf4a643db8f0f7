package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.anno.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

/**
 * Response is ChangeOrderFeeRsp.
 */
@ApiAnnotation(a = "htw.t.b.changeOrderFee", b = "1.0.0", c = "ofo")
public class ChangeOrderFeeReq implements Request<ChangeOrderFeeRsp> {
    @SerializedName(value = "orderId")
    public long orderId;
}
