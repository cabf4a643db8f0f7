/*
 * Gson model for a block of riding details nested in the riding-info response, holding power-off,
 * range, region fee, version and battery fields.
 */
package com.didi.ride.biz.data.riding;

import com.google.gson.annotations.SerializedName;

public class RideBhRidingInfo {

    @SerializedName("inPowerOffRing")
    public int inPowerOffRing = -1;

    @SerializedName("canRidingDist")
    public long canRidingDist;


    @SerializedName("overRegionFee")
    public int overRegionFee;

    @SerializedName("versionType")
    public int versionType;

    // 电池电量
    @SerializedName("batteryLevel")
    public int batteryLevel;

    // 电池电量展示文案
    @SerializedName("batteryText")
    public String batteryText;

}
