/*
 * Request for the rdDisplay call with encrypted set to false, sending a city id and a bizType,
 * with DisplayRecommendRsp as its reply.
 */
package com.quavinex.blackhorse.data.recommend;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.m.a.rdDisplay", version = "1.0.0", product = "ebike", encrypted = false)
public class DisplayRecommendReq implements Request<DisplayRecommendRsp> {
    @SerializedName("cityId")
    public int cityId;
    /**
     * Sent as 1 unless the caller sets another value first.
     */
    @SerializedName("bizType")
    public int bizType = 1;
}
