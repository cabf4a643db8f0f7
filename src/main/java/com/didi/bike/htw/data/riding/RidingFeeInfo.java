/*
 * Carries in-ride fee data and merges successive responses through update, which keeps ridingTime,
 * distance and cost from moving backwards while always taking the newest coordinates.
 */
package com.didi.bike.htw.data.riding;

import com.google.gson.annotations.SerializedName;

/**
 * 用户行程中接口返回的费用信息
 */
public class RidingFeeInfo {

    @SerializedName("ridingTime")
    public long ridingTime;
    @SerializedName("distance")
    public double distance;
    @SerializedName("cost")
    public long cost;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("inOpRegion")
    public int inOpRegion; // 是否在运营区域内

    /**
     * Requires a non-null info. ridingTime takes only a strictly larger positive value (120 stays
     * 120 when 90 arrives), distance a larger-or-equal positive one, and cost any value not below
     * the current one, even zero.
     */
    public void update(RidingFeeInfo info) {
        if (ridingTime < info.ridingTime && info.ridingTime > 0) {
            ridingTime = info.ridingTime;
        }
        if (distance <= info.distance && info.distance > 0) {
            distance = info.distance;
        }
        if (cost <= info.cost) {
            cost = info.cost;
        }

        // 坐标总是取最新的值
        lat = info.lat;
        lng = info.lng;
    }
}
