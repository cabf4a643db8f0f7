package com.didi.ride.biz.data.book;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * The state of a booking order.
 */
@KopApi(api = "bh.o.queryBookingInfo", product = "ebike", version = "1.0.0")
public class QueryBookingInfoReq implements Request<BookingInfoResult> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("cityId")
    public int cityId;
}
