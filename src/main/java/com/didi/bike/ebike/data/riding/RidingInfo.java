/*
 * Holds ride-in-progress data from JSON. update merges later snapshots into it: riding distance,
 * fee time and cost never go down, while position, region flag, free time and remaining range are
 * overwritten.
 */
package com.didi.bike.ebike.data.riding;

import com.google.gson.annotations.SerializedName;

/**
 * 获取骑行中信息 data
 */

public class RidingInfo {
    @SerializedName("vehicleId")
    public String bikeNo;
    @SerializedName("canRidingDist")
    public long endurance;
    @SerializedName("ridingDist")
    public long ridingMile;
    @SerializedName("feeTime")
    public long feeTime;

    @SerializedName("cost")
    public long cost;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    /**
     * 1 means inside the region.
     */
    @SerializedName("inOpRegion")
    public int inOpRegion;
    @SerializedName("usableFreeTime")
    public long freeRemainTime;

    /**
     * info must be non-null, since its fields are read directly. For example, if ridingMile is 500
     * and info.ridingMile is 480, then 500 is kept.
     */
    public void update(RidingInfo info) {
        // 里程、计费时长、金额只增不减
        if (ridingMile < info.ridingMile) {
            ridingMile = info.ridingMile;
        }
        if (feeTime <= info.feeTime) {
            feeTime = info.feeTime;
        }
        if (cost <= info.cost) {
            cost = info.cost;
        }
        lat = info.lat;
        lng = info.lng;
        freeRemainTime = info.freeRemainTime;
        inOpRegion = info.inOpRegion;
        endurance = info.endurance;
    }


    /**
     * Only the value 1 counts as inside. 0 or any other value returns false.
     */
    public boolean isInOpRegion() {
        return this.inOpRegion == 1;
    }
}
