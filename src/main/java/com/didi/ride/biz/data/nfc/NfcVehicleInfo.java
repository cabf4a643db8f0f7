/*
 * Gson-mapped result carrying the vehicle id resolved from NFC data.
 */
package com.didi.ride.biz.data.nfc;

import com.google.gson.annotations.SerializedName;

/**
 * NFC信息转换的车辆信息
 *
 */
public class NfcVehicleInfo {
    @SerializedName("vehicleId")
    public String vehicleId;
}
