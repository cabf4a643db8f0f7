/*
 * Gson model pairing a command id with a device command string; ReportDeviceDataResult carries one
 * as downstream.
 */
package com.didi.openble.request.model;

import com.google.gson.annotations.SerializedName;

public class BluetoothCommand {
    @SerializedName(value = "commandId")
    public String commandId;
    @SerializedName(value = "deviceCommand")
    public String deviceCommand;
}
