/*
 * Gson model of one entry in ReportDeviceDataResult.upstreamResult: a command type, a string map
 * of message data and an integer result.
 */
package com.didi.openble.request.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class BluetoothResult {
    @SerializedName(value = "commandType")
    public int commandType;

    @SerializedName(value = "msgData")
    public Map<String, String> msgData;

    @SerializedName(value = "msgResult")
    public int msgResult;
}
