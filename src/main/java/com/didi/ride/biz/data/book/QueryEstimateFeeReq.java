package com.didi.ride.biz.data.book;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * The charge rule of booking a vehicle.
 */
@KopApi(api = "bh.o.queryBookingChargeRule", product = "ebike", version = "1.0.0")
public class QueryEstimateFeeReq implements Request<BookingFeeRule> {

    @SerializedName("vehicleId")
    public String vehicleId;

    @SerializedName("cityId")
    public int cityId;
}
