package com.didi.ride.biz.data.book;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * How many orders the user has.
 */
@KopApi(api = "bh.statistic.getOrderNum", product = "ebike", version = "1.0.0")
public class GetOrderNumReq implements Request<OrderCount> {
}
