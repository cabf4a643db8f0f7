/*
 * Gson model of an integer command type with its parameters packed into one string.
 */
package com.didi.openble.request.model;

import com.google.gson.annotations.SerializedName;

public class BluetoothCommandRequest {
    @SerializedName(value = "commandType")
    public int commandType;
    @SerializedName(value = "paramsData")
    public String paramsData;
}
