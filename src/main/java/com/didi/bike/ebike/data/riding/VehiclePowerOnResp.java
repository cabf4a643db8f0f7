/*
 * Gson target for the power-on reply: a result flag, an int powerOnTime and a long start time.
 */
package com.didi.bike.ebike.data.riding;

import com.google.gson.annotations.SerializedName;

/**
 * 通知服务器上电响应
 */

public class VehiclePowerOnResp {
    @SerializedName("powerOnResult")
    public boolean powerOnResult;
    @SerializedName("powerOnTime")
    public int powerOnTime;
    @SerializedName("powerOnStartTime")
    public long powerOnStartTime;
}
