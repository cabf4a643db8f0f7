/*
 * Gson model pairing a command id with a device command string.
 */
package com.didi.openble.api.data;

import com.google.gson.annotations.SerializedName;

public class BluetoothCommand {
    @SerializedName(value = "commandId")
    public String commandId;
    @SerializedName(value = "deviceCommand")
    public String deviceCommand;
}
