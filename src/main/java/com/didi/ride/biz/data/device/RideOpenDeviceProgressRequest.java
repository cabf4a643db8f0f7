package com.didi.ride.biz.data.device;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Progress of opening a device (lock or helmet).
 */
@KopApi(api = "hm.rental.openDeviceProgress", product = "ofo", version = "1.0.0")
public class RideOpenDeviceProgressRequest implements Request<RideOpenDeviceProgressResult> {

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
