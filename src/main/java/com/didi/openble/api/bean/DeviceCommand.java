/*
 * Gson-mapped downstream command: a command id paired with the command content as a string.
 */
package com.didi.openble.api.bean;

import com.google.gson.annotations.SerializedName;

public class DeviceCommand {
    @SerializedName("commandId")
    public String commandId;
    @SerializedName("deviceCommand")
    public String deviceCommand;
}
