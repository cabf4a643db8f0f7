/*
 * Gson-mapped pair of an integer command type and a string of parameter data.
 */
package com.didi.openble.api.bean;

import com.google.gson.annotations.SerializedName;

public class CommandParams {
    @SerializedName("commandType")
    public int commandType;
    @SerializedName("paramsData")
    public String paramsData;
}
