/*
 * Request for "bh.m.a.triggerSendVoucher" with Void as its Request type, sending only the int
 * triggerType.
 */
package com.quavinex.blackhorse.data.market;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.m.a.triggerSendVoucher", product = "ebike", version = "1.0.0")
public class TriggerVoucherReq implements Request<Void> {
    @SerializedName("triggerType")
    public int triggerType;
}
