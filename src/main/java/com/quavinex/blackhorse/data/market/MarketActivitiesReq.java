package com.quavinex.blackhorse.data.market;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.annotation.KopApi;
import com.google.gson.annotations.SerializedName;

/**
 * This API is at version 1.0.1, unlike the 1.0.0 of the other requests.
 */
@KopApi(name = "bh.m.a.dis.op", version = "1.0.1")
public class MarketActivitiesReq implements Request<MarketActivitiesResp> {

    @SerializedName(value = "cityId")
    public Integer cityId;

    @SerializedName(value = "operationPosition")
    public int operationPosition;

}
