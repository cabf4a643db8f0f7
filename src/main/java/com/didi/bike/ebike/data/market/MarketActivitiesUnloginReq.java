/*
 * Same fields and result type as MarketActivitiesReq, but a different annotation value.
 */
package com.didi.bike.ebike.data.market;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(a = "bh.m.a.ngOperPosition", b = "1.0.0", c = "ebike")
public class MarketActivitiesUnloginReq implements Request<MarketActivityData> {

    @SerializedName("operationPosition")
    public int operationPosition;

    /**
     * Integer rather than int, so an unset cityId stays null instead of 0.
     */
    @SerializedName("cityId")
    public Integer cityId;

}
