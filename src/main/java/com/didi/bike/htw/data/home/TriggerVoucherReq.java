/*
 * Request for the htw.m.a.triggerSendVoucher call. It sends triggerType, which is 20 unless
 * changed, and reads the reply as a plain Object.
 */
package com.didi.bike.htw.data.home;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.m.a.triggerSendVoucher", apiVersion = "1.0.0", productId = "ofo")
public class TriggerVoucherReq implements Request<Object> {

    @SerializedName("triggerType")
    public int triggerType = 20;
}
