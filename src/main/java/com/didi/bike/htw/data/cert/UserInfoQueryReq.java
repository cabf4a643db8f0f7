/*
 * Request for htw.fa.anonRideXTime, answered with a UserInfoResponse and keyed only by cityId.
 */
package com.didi.bike.htw.data.cert;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.fa.anonRideXTime", apiVersion = "1.0.0", productId = "ofo")
public class UserInfoQueryReq implements Request<UserInfoResponse> {

    /**
     * Stays 0 unless the caller sets it after the empty constructor.
     */
    @SerializedName(value = "cityId")
    public int cityId;
    public UserInfoQueryReq() {

    }
}
