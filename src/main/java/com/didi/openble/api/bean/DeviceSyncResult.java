/*
 * Gson-mapped sync response for one device, carrying a single downstream DeviceCommand, a list of
 * CommandResult entries for upstream results, and an auth token string.
 */
package com.didi.openble.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceSyncResult {
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("downstream")
    public DeviceCommand downstream;
    @SerializedName("upstreamResult")
    public List<CommandResult> upstreamResult;
    @SerializedName("bleAuthToken")
    public String bleAuthToken;
}
