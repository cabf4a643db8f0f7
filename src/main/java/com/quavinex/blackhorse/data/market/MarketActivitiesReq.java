/*
 * Request for version 1.0.1 of bh.m.a.dis.op, returning MarketActivityData.
 */
package com.quavinex.blackhorse.data.market;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.m.a.dis.op", version = "1.0.1")
public class MarketActivitiesReq implements Request<MarketActivityData> {

    /**
     * cityId is a boxed Integer, so unlike operationPosition it can be null.
     */
    @SerializedName(value = "cityId")
    public Integer cityId;

    @SerializedName(value = "operationPosition")
    public int operationPosition;

}
