package com.quavinex.blackhorse.data.card;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;

/**
 * The recommended ride card banner (title, text and link); no parameters.
 * The API name is inferred: no file of the tree names it. It follows the twin card request
 * CardRemainInfoReq ("bh.m.c.queryCardRemain") and this class's name.
 */
@ApiAnnotation(api = "bh.m.c.queryCardRecommend", apiVersion = "1.0.0", productId = "ebike")
public class CardRecommendReq implements Request<CardRecommend> {
}
