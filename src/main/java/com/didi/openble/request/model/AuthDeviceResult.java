/*
 * Gson model of a device id, a command string, a list of service UUID strings and three single
 * UUID strings. Keys absent from the JSON leave their fields null.
 */
package com.didi.openble.request.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthDeviceResult {
    @SerializedName(value = "deviceId")
    public String deviceId;
    @SerializedName(value = "authCommand")
    public String authCommand;
    @SerializedName(value = "bluetoothServiceUUIDs")
    public List<String> bluetoothServiceUUIDs;
    @SerializedName(value = "bluetoothWriteUUID")
    public String bluetoothWriteUUID;
    @SerializedName(value = "bluetoothReadUUID")
    public String bluetoothReadUUID;
    @SerializedName(value = "bluetoothDescriptorUUID")
    public String bluetoothDescriptorUUID;
}
