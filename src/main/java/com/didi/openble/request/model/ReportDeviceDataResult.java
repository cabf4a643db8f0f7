/*
 * Gson model of a reply holding a token, a device id, one downstream command and a list of
 * upstream results. Any of these stays null when the JSON lacks it.
 */
package com.didi.openble.request.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportDeviceDataResult {
    @SerializedName(value = "bleAuthToken")
    public String bleAuthToken;
    @SerializedName(value = "deviceId")
    public String deviceId;
    @SerializedName(value = "downstream")
    public BluetoothCommand downstream;
    @SerializedName(value = "upstreamResult")
    public List<BluetoothResult> upstreamResult;
}
