/*
 * Request for the member release switch, sent through the request service under the api named in
 * the annotation; cityId stays -1 unless the caller sets it.
 */
package com.didi.ride.biz.data.req;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.ride.biz.data.resp.RideMemberSwitchResp;
import com.google.gson.annotations.SerializedName;

/**
 * <p>Desc:查询会员开关
 */
@ApiAnnotation(apiVersion = "1.0.0", productId = "ofo", api = "hm.member.queryReleaseSwitch")
public class RideMemberSwitchReq implements Request<RideMemberSwitchResp> {

    @SerializedName("cityId")
    public int cityId = -1;
}
