package com.quavinex.blackhorse.data.card;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * The ride card left to the user in a city; the same API as the ebike home's card reminder.
 */
@ApiAnnotation(api = "bh.m.c.queryCardRemain", apiVersion = "1.0.0", productId = "ebike")
public class CardRemainInfoReq implements Request<CardRemainInfo> {

    @SerializedName("cityId")
    public int cityId;
}
