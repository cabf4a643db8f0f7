package com.didi.ride.biz.data.device;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Opens a device (lock or helmet) of the order's vehicle.
 */
@KopApi(api = "hm.rental.openDevice", product = "ofo", version = "1.0.0")
public class RideOpenDeviceRequest implements Request<RideOpenDeviceResult> {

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
