/*
 * Gson-mapped ride extras nested in RideRidingInfo under bhRidingInfo. Unlike the outer class, it
 * has no helper that turns its int fields into booleans.
 */
package com.quavinex.blackhorse.data.riding;

import com.google.gson.annotations.SerializedName;

public class RideBHRidingInfo {
    @SerializedName("canRidingDist")
    public long canRidingDist;
    @SerializedName("inPowerOffRing")
    public int inPowerOffRing;
    @SerializedName("overRegionFee")
    public int overRegionFee;
    /**
     * 骑行中提示文案
     */
    @SerializedName("ridingInfoTip")
    public String ridingInfoTip;
}
