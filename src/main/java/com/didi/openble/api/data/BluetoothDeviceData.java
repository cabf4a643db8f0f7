/*
 * Gson model pairing a command id with a device data string.
 */
package com.didi.openble.api.data;

import com.google.gson.annotations.SerializedName;

public class BluetoothDeviceData {
    @SerializedName("commandId")
    public String commandId;
    @SerializedName("deviceData")
    public String deviceData;
}
