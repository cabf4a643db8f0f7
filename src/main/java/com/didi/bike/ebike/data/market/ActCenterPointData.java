/*
 * Response model with a showPoint flag and a flag string, read by Gson.
 */
package com.didi.bike.ebike.data.market;

import com.google.gson.annotations.SerializedName;

public class ActCenterPointData {

    @SerializedName("showPoint")
    public boolean showPoint;

    @SerializedName("flag")
    public String flag;
}
