/*
 * Holds live ride data parsed from JSON, such as distance, fee time, cost, position, battery and
 * region flags. Through update it merges a newer reply into itself. On merge, distance, fee time
 * and cost keep the larger value, while the other server fields are replaced outright.
 */
package com.quavinex.blackhorse.data.riding;

import com.google.gson.annotations.SerializedName;

public class RidingInfo {

    /**
     * Values of inOpRegion: 1 means inside the region.
     */
    public static final int IN_OP_REGION = 1;
    public static final int OVER_OP_REGION = 0;

    /**
     * Values for inPowerOffRing: 1 means inside the ring, 0 means outside.
     */
    public static final int IN_POWER_OFF_RING = 1;
    public static final int OVER_POWER_OFF_RING = 0;

    /**
     * Several JSON keys differ from the field names: ridingDist maps to ridingMile, canRidingDist
     * to endurance and usableFreeTime to freeRemainTime.
     */
    @SerializedName("vehicleId") public String bikeNo;
    @SerializedName("ridingDist") public long ridingMile;
    @SerializedName("feeTime") public long feeTime;
    @SerializedName("cost") public long cost;

    @SerializedName("lat") public double lat;
    @SerializedName("lng") public double lng;
    @SerializedName("usableFreeTime") public long freeRemainTime;
    @SerializedName("freeTime") public int freeTime;

    @SerializedName("inOpRegion") public int inOpRegion;
    @SerializedName("canRidingDist") public long endurance;
    @SerializedName("batteryLevel") public int batteryLevel;
    @SerializedName("overRegionFee") public int overRegionFee;

    @SerializedName("ridingInfoTip") public String ridingInfoTip;

    @SerializedName("inPowerOffRing") public int inPowerOffRing;

    /**
     * Neither this field nor bikeNo is touched by update, so both keep their earlier values.
     */
    public String noParkingAreaTips;

    public void update(RidingInfo result) {
        // Keeps the larger distance, so a smaller reply cannot move it back; for example, 1200
        // followed by 1150 stays 1200.
        this.ridingMile = this.ridingMile < result.ridingMile ? result.ridingMile : this.ridingMile;
        // Fee time and cost also keep the larger value; on a tie the new value is taken, which
        // gives the same number.
        this.feeTime = this.feeTime <= result.feeTime ? result.feeTime : this.feeTime;
        this.cost = this.cost <= result.cost ? result.cost : this.cost;
        // The rest are copied as sent, so a zero in the reply overwrites the old value.
        this.lat = result.lat;
        this.lng = result.lng;
        this.freeRemainTime = result.freeRemainTime;
        this.inOpRegion = result.inOpRegion;
        this.endurance = result.endurance;
        this.ridingInfoTip = result.ridingInfoTip;
        this.inPowerOffRing = result.inPowerOffRing;
        this.overRegionFee = result.overRegionFee;
        this.freeTime = result.freeTime;
        this.batteryLevel = result.batteryLevel;
    }
}
