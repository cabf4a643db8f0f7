package com.didi.ride.biz.data.bluetooth;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Reports the results of Bluetooth lock commands to the backend.
 */
@KopApi(api = "hm.rental.reportBleCmdResult", product = "ofo", version = "1.0.0")
public class RideReportBleCmdResultReq implements Request<JsonObject> {

    /**
     * The Base64 of the JSON list of Bluetooth events.
     */
    @SerializedName("bluetoothEventList")
    public String bluetoothEventList;
}
