/*
 * Request for hm.rental.serviceResume, with its reply typed as RideServiceResumeResult; it sends
 * the same five keys as RideServiceSuspendRequest.
 */
package com.didi.ride.biz.data.rental;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Resumes the ride after a temporary lock (temporary unlock).
 */
@KopApi(api = "hm.rental.serviceResume", product = "ofo", version = "1.0.0")
public class RideServiceResumeRequest implements Request<RideServiceResumeResult> {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("orderId")
    public long orderId;

    /**
     * Null if never set.
     */
    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("deviceType")
    public int deviceType;
}
