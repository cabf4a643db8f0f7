package com.quavinex.blackhorse.data.card;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * The ride cards on sale in the user's city; the reply lists them as CardSaleInfo items.
 * The API name is inferred: no file of the tree names it. It follows the twin card request
 * CardRemainInfoReq ("bh.m.c.queryCardRemain") and this class's name; the wire key is the callers'
 * field name.
 */
@ApiAnnotation(api = "bh.m.c.queryCardSaleInfo", apiVersion = "1.0.0", productId = "ebike")
public class CardSaleInfoReq implements Request<CardSaleInfo> {

    @SerializedName("localCityId")
    public int localCityId;
}
