package com.didi.ride.biz.data.cert;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * The user's certification and ban state.
 */
@KopApi(api = "hm.fa.queryUserInfo", product = "ofo", version = "1.0.0")
public class RideUserInfoQueryReq implements Request<RideUserInfoResponse> {

    @SerializedName("cityId")
    public int cityId;
}
