/*
 * Maps a power-on reply from JSON: whether it succeeded, a power-on time and a start time.
 */
package com.quavinex.blackhorse.data.riding;

import com.google.gson.annotations.SerializedName;

public class VehiclePowerOnResp {
    @SerializedName("powerOnResult")
    public boolean powerOnResult;

    @SerializedName("powerOnTime")
    public int powerOnTime;

    @SerializedName("powerOnStartTime")
    public long powerOnStartTime;
}
