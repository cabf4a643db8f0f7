package com.didi.ride.biz.data.endservice;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Asks the hm.o.paySuccTravelInfo API, by order ID and business type, for the travel details shown
 * after payment, and decodes the reply into RidePaySuccTravelInfoResult.
 */
@KopApi(api = "hm.o.paySuccTravelInfo", product = "ofo", version = "1.0.0")
public class RidePaySuccTravelInfoReq implements Request<RidePaySuccTravelInfoResult> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("bizType")
    public int bizType;

}
