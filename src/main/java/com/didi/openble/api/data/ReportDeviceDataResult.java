/*
 * Gson model of a report device data reply: a list of results, one downstream command, the device
 * id and an auth token.
 */
package com.didi.openble.api.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportDeviceDataResult {
    @SerializedName(value = "upstreamResult")
    public List<BluetoothResult> upstreamResult;
    @SerializedName(value = "downstream")
    public BluetoothCommand downstream;
    @SerializedName(value = "deviceId")
    public String deviceId;
    @SerializedName(value = "bleAuthToken")
    public String bleAuthToken;
}
