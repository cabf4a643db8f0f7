/*
 * Request for hm.rental.serviceSuspendCheck, with its reply typed as
 * RideServiceSuspendCheckResult, whose display, title, content and jumpURL hold the text; it sends
 * the same five keys as RideServiceSuspendRequest.
 */
package com.didi.ride.biz.data.rental;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the ride may be suspended (temporary lock).
 */
@KopApi(api = "hm.rental.serviceSuspendCheck", product = "ofo", version = "1.0.0")
public class RideServiceSuspendCheckRequest implements Request<RideServiceSuspendCheckResult> {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("deviceType")
    public int deviceType;
}
