/*
 * Request for operation-position activities, with MarketActivityData as its result type.
 */
package com.didi.bike.ebike.data.market;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(a = "bh.m.a.dis.op", b = "1.0.1", c = "ebike")
public class MarketActivitiesReq implements Request<MarketActivityData> {

    @SerializedName("operationPosition")
    public int operationPosition;

    /**
     * Boxed Integer, so cityId can be null, unlike the int operationPosition, which defaults to 0.
     */
    @SerializedName("cityId")
    public Integer cityId;

}
