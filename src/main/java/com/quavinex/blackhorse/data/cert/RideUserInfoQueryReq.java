package com.quavinex.blackhorse.data.cert;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.anno.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(
        api = "hm.fa.queryUserInfo",
        version = "1.0.0",
        biz = "ofo"
)
public class RideUserInfoQueryReq implements Request<RideUserInfoResponse> {

    @SerializedName("cityId")
    public int cityId;
}
