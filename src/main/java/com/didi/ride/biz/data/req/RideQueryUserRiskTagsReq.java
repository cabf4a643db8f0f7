/*
 * Request for hm.u.queryUserRiskTags that sends only the city id, with the reply typed as
 * RideUserRiskTags.
 */
package com.didi.ride.biz.data.req;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.ride.biz.data.resp.RideUserRiskTags;
import com.google.gson.annotations.SerializedName;

/**
 * Risk tags of the user.
 */
@KopApi(api = "hm.u.queryUserRiskTags", product = "ofo", version = "1.0.0")
public class RideQueryUserRiskTagsReq implements Request<RideUserRiskTags> {

    @SerializedName("cityId")
    public int cityId;
}
