package com.didi.ride.biz.data.openble;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the open Bluetooth platform's access token of the order's vehicle. The API name is
 * that of the request, in the opendevice module of hm.opendevice.queryVehicleInfo.
 */
@KopApi(api = "hm.opendevice.getPlatformAuthToken", product = "ofo", version = "1.0.0")
public class RideGetPlatformAuthTokenReq implements Request<OpenBleAuth> {

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("vehicleId")
    public String vehicleId;
}
