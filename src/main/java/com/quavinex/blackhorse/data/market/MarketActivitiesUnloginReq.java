/*
 * Request for "bh.m.a.ngOperPosition", typed with MarketActivityData; it sends height, width and
 * operationPosition as ints and cityId.
 */
package com.quavinex.blackhorse.data.market;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.m.a.ngOperPosition", version = "1.0.0", product = "ebike")
public class MarketActivitiesUnloginReq implements Request<MarketActivityData> {
    @SerializedName("height")
    public int height;

    @SerializedName("width")
    public int width;

    @SerializedName("operationPosition")
    public int operationPosition;

    /**
     * A boxed Integer, so it can stay null where the int fields fall back to 0.
     */
    @SerializedName("cityId")
    public Integer cityId;
}
