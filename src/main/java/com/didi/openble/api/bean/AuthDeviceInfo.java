/*
 * Gson-mapped response body describing one device: its id, a list of Bluetooth service UUID
 * strings, the descriptor, read and write UUID strings, and an auth command string.
 */
package com.didi.openble.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 接口返回的数据
 */
public class AuthDeviceInfo {
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("bluetoothServiceUUIDs")
    public List<String> bluetoothServiceUUIDs;
    @SerializedName("bluetoothDescriptorUUID")
    public String bluetoothDescriptorUUID;
    @SerializedName("bluetoothReadUUID")
    public String bluetoothReadUUID;
    @SerializedName("bluetoothWriteUUID")
    public String bluetoothWriteUUID;
    @SerializedName("authCommand")
    public String authCommand;

}
