/*
 * Request for hm.u.autoPay that sends a device number string and an int business type; the reply
 * is typed as RideAutoPay, whose open flag gives the answer.
 */
package com.didi.ride.biz.data.req;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.ride.biz.data.resp.RideAutoPay;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the user has automatic payment.
 */
@KopApi(api = "hm.u.autoPay", product = "ofo", version = "1.0.0")
public class RideAutoPayReq implements Request<RideAutoPay> {

    @SerializedName("deviceNo")
    public String deviceNo;

    @SerializedName("bizType")
    public int bizType;
}
