/*
 * Gson model for the ActCenterPointReq response: a showPoint flag and a flag string.
 */
package com.quavinex.blackhorse.data.market;

import com.google.gson.annotations.SerializedName;

public class ActCenterPointData {
    @SerializedName("showPoint")
    public boolean showPoint;
    @SerializedName("flag")
    public String flag;
}
