/*
 * Declares the encrypted in-ride fee query: orderId is sent under the same key, and the response
 * is parsed as RidingFeeInfo.
 */
package com.didi.bike.htw.data.riding;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "htw.o.queryRidingFeeInfo", version = "1.0.0",product = "ofo",encrypted = true)
public class RidingInfoReq implements Request<RidingFeeInfo> {
    @SerializedName("orderId")
    public long orderId;

}
