package com.didi.ride.biz.data.book;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Whether a vehicle can be booked.
 */
@KopApi(api = "bh.o.readyBookQuery", product = "ebike", version = "1.0.0")
public class ReadyBookQueryReq implements Request<ReadyBookResult> {

    @SerializedName("vehicleId")
    public String vehicleId;

    @SerializedName("cityId")
    public int cityId;
}
