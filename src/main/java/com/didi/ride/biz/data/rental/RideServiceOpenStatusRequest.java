package com.didi.ride.biz.data.rental;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the lock of the order's vehicle is open again after a temporary unlock.
 */
@KopApi(api = "hm.rental.serviceOpenStatus", product = "ofo", version = "1.0.0")
public class RideServiceOpenStatusRequest implements Request<RideServiceOpenStatusResult> {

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
