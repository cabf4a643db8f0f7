/*
 * Sends a flag string and expects ActCenterPointData, whose own flag field uses the same JSON key.
 */
package com.didi.bike.ebike.data.market;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(a = "bh.m.a.actCenterRedDot", b = "1.0.0", c = "ebike")
public class ActCenterPointReq implements Request<ActCenterPointData> {


    @SerializedName("flag")
    public String flag;
}
