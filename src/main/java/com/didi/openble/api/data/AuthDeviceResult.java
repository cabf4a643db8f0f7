/*
 * Gson model of a device auth reply: the Bluetooth UUIDs to use, an auth command string and the
 * device id. SerializedName pins each JSON key, so renaming a field leaves the JSON unchanged.
 */
package com.didi.openble.api.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthDeviceResult {
    @SerializedName(value = "bluetoothDescriptorUUID")
    public String bluetoothDescriptorUUID;
    @SerializedName(value = "bluetoothReadUUID")
    public String bluetoothReadUUID;
    @SerializedName(value = "bluetoothWriteUUID")
    public String bluetoothWriteUUID;
    @SerializedName(value = "authCommand")
    public String authCommand;
    @SerializedName(value = "bluetoothServiceUUIDs")
    public List<String> bluetoothServiceUUIDs;
    @SerializedName(value = "deviceId")
    public String deviceId;
}
