/*
 * Gson model pairing a command id with a device data string.
 */
package com.didi.openble.request.model;

import com.google.gson.annotations.SerializedName;

public class BluetoothDeviceData {
    @SerializedName(value = "commandId")
    public String commandId;
    @SerializedName(value = "deviceData")
    public String deviceData;
}
