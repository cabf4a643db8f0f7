/*
 * Request to bh.o.queryBookingChargeRule for one vehicle in one city; its reply is parsed into
 * ChargeRule, which EstimateFee can wrap.
 */
package com.quavinex.blackhorse.data.home;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.o.queryBookingChargeRule", version = "1.0.0", product = "ebike")
public class QueryEstimateFeeReq implements Request<ChargeRule> {

    @SerializedName("vehicleId")
    public String vehicleId;

    @SerializedName("cityId")
    public int cityId;
}
