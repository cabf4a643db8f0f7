/*
 * Holds a ride's live status as Gson maps it from JSON; several fields have Java names unlike
 * their keys, such as endurance for canRidingDist and bikeNo for vehicleId.
 */
package com.didi.bike.ebike.data.riding;

import com.google.gson.annotations.SerializedName;

public class RidingInfoResult {
    @SerializedName("canRidingDist")
    public long endurance;

    @SerializedName("ridingDist")
    public long ridingMile;

    @SerializedName("cost")
    public long cost;

    @SerializedName("usableFreeTime")
    public long freeRemainTime;

    @SerializedName("feeTime")
    public long feeTime;

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("vehicleId")
    public String bikeNo;

    @SerializedName("inOpRegion")
    public int inOpRegion;

    /**
     * 更新
     */
    public void update(RidingInfoResult target) {
        // Distance, fee time and cost only move upward, so a lower reply never rolls them back:
        // ridingMile 500 stays 500 when target has 300.
        if (ridingMile < target.ridingMile) {
            ridingMile = target.ridingMile;
        }
        if (feeTime <= target.feeTime) {
            feeTime = target.feeTime;
        }
        if (cost <= target.cost) {
            cost = target.cost;
        }
        // Position, free time, region flag and endurance are always copied from target, even when
        // lower.
        lat = target.lat;
        lng = target.lng;
        freeRemainTime = target.freeRemainTime;
        inOpRegion = target.inOpRegion;
        endurance = target.endurance;
    }
}
