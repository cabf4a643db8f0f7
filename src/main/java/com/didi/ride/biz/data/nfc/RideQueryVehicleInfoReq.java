/*
 * Request for hm.opendevice.queryVehicleInfo with two string keys, productLine and bluetoothSn,
 * and a reply typed as NfcVehicleInfo.
 */
package com.didi.ride.biz.data.nfc;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * The vehicle behind a Bluetooth serial read by NFC.
 */
@KopApi(api = "hm.opendevice.queryVehicleInfo", product = "ofo", version = "1.0.0")
public class RideQueryVehicleInfoReq implements Request<NfcVehicleInfo> {

    @SerializedName("productLine")
    public String productLine;

    @SerializedName("bluetoothSn")
    public String bluetoothSn;
}
