package com.didi.ride.biz.data.req;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Reports the phone's location for an order while waiting for a fix.
 */
@KopApi(api = "hm.rental.reportLocation", product = "ofo", version = "1.0.0")
public class RideRMPReportLoc implements Request<Void> {

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("bizType")
    public int bizType;
}
