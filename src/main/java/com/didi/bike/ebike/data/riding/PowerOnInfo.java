/*
 * Power-on data mapped by Gson: whether power-on succeeded, a long start time and an int duration.
 */
package com.didi.bike.ebike.data.riding;

import com.google.gson.annotations.SerializedName;

public class PowerOnInfo {
    @SerializedName("powerOnResult")
    public boolean powerOnResult;
    @SerializedName("powerOnStartTime")
    public long powerOnStartTime;
    @SerializedName("powerOnTime")
    public int powerOnTime;
}
