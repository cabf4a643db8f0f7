/*
 * Describes the user-info query call; BaseRequestBuilder reads the annotation to route it and
 * expects a RideUserInfoResponse back.
 */
package com.quavinex.blackhorse.data.cert;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(
        api = "hm.fa.queryUserInfo",
        apiVersion = "1.0.0",
        productId = "ofo"
)
public class RideUserInfoQueryReq implements Request<RideUserInfoResponse> {

    /**
     * BaseRequestBuilder reads this field reflectively under the key "cityId". It goes into both
     * the signature and the JSON body.
     */
    @SerializedName("cityId")
    public int cityId;
}
