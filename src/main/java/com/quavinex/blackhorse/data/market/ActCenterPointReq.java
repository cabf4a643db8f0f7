/*
 * Request for "bh.m.a.actCenterRedDot" whose only parameter is flag; its response type,
 * ActCenterPointData, carries showPoint and a flag of its own.
 */
package com.quavinex.blackhorse.data.market;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 获取活动中心红点
 */
@KopApi(api = "bh.m.a.actCenterRedDot",
        product = "ebike",
        version = "1.0.0")
public class ActCenterPointReq implements Request<ActCenterPointData> {

    @SerializedName("flag")
    public String flag;
}
