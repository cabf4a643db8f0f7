/*
 * Request for remaining card info by city, product and favor type, with CardRemainInfo as its
 * Request result type.
 */
package com.didi.bike.ebike.data.home;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(a = "bh.m.c.queryCardRemain", b = "1.0.0", c = "ebike")
public class BHCardRemainInfoReq implements Request<CardRemainInfo> {

    /**
     * Values for favorType; an unset favorType is 0, the same as FAVOR_TYPE_NONE.
     */
    public static final int FAVOR_TYPE_NONE = 0;
    public static final int FAVOR_TYPE_FIRST = 1;
    public static final int FAVOR_TYPE_SECOND = 2;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("productId")
    public int productId;

    @SerializedName("favorType")
    public int favorType;


}
