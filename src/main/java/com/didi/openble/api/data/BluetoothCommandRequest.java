/*
 * Gson model of a command request: an int command type and a params data string.
 */
package com.didi.openble.api.data;

import com.google.gson.annotations.SerializedName;

public class BluetoothCommandRequest {
    @SerializedName("commandType")
    public int commandType;
    @SerializedName("paramsData")
    public String paramsData;
}
