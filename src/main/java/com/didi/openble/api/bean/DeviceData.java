/*
 * Gson-mapped device data string tagged with the id of the command it belongs to.
 */
package com.didi.openble.api.bean;

import com.google.gson.annotations.SerializedName;

public class DeviceData {
    @SerializedName("commandId")
    public String commandId;
    @SerializedName("deviceData")
    public String deviceData;
}
