/*
 * Request with order id, city id and business type, typed to the RecommendFirstOrder response.
 */
package com.quavinex.blackhorse.data.recommend;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.m.a.rdFDShare", version = "1.0.0")
public class RecommendFirstOrderReq implements Request<RecommendFirstOrder> {
    @SerializedName("orderId")
    public long orderId;
    @SerializedName("cityId")
    public int cityId;
    /**
     * Sent as 1 unless the caller sets another value.
     */
    @SerializedName("bizType")
    public int bizType = 1;
}
