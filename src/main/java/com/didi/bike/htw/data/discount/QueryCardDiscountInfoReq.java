/*
 * Request for the bh.m.a.queryCardDiscountInfoOperation call, answered with a
 * CardDiscountInfoResult. It sends a channel, a business type and the local city id.
 */
package com.didi.bike.htw.data.discount;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.m.a.queryCardDiscountInfoOperation", apiVersion = "1.0.0", productId = "ofo")
public class QueryCardDiscountInfoReq implements Request<CardDiscountInfoResult> {

    @SerializedName("channel")
    public String channel;

    @SerializedName("bizType")
    public String bizType;

    /**
     * An int city id, whereas CardRemainInfo keeps its cityId as a String.
     */
    @SerializedName("localCityId")
    public int localCityId;

}
