/*
 * Gson-mapped state of an ongoing ride, returned by the queryRidingInfo request. It covers
 * position, time, distance, cost, free time and region flags. The region and lock fields are ints
 * with 1 meaning true, and the three helper methods turn them into booleans by an exact compare to
 * 1. Extra data arrives in bhRidingInfo, which stays null when absent.
 */
package com.quavinex.blackhorse.data.riding;

import com.google.gson.annotations.SerializedName;

/**
 * 骑行中的订单信息
 */
public class RideRidingInfo {

    /**
     * 车辆ID
     */
    @SerializedName("vehicleId")
    public String vehicleId;

    /**
     * 车锁信息
     */
    @SerializedName("lockId")
    public String lockId;

    /**
     * 纬度
     */
    @SerializedName("lat")
    public double lat;

    /**
     * 经度
     */
    @SerializedName("lng")
    public double lng;

    /**
     * 骑行时长
     */
    @SerializedName("feeTime")
    public long feeTime;

    /**
     * 骑行距离
     */
    @SerializedName("distance")
    public double distance;

    /**
     * 骑行费用
     */
    @SerializedName("cost")
    public long cost;

    /**
     * 剩余免费时长
     */
    @SerializedName("freeTime")
    public long freeTime;

    /**
     * 提示文案
     */
    @SerializedName("riddingTip")
    public String riddingTip;

    /**
     * 是否在禁停区 1:true
     */
    @SerializedName("inForbidRegion")
    public int inForbidRegion;

    /**
     * 是否在运营区 1:true
     */
    @SerializedName("inOpRegion")
    public int inOpRegion;

    /**
     * 蹦盖状态 1:弹开
     */
    @SerializedName("lockBounceOff")
    public int lockBounceOff;

    /**
     * 剩余可用免费时长
     */
    @SerializedName("usableFreeTime")
    public int usableFreeTime;

    @SerializedName("bhRidingInfo")
    public RideBHRidingInfo bhRidingInfo;

    /**
     * Any value other than 1, including the default 0 for a missing key, reads as false. The same
     * holds for the two helpers below.
     */
    public boolean isInForbidRegion() {
        return inForbidRegion == 1;
    }

    public boolean isInOpRegion() {
        return inOpRegion == 1;
    }

    public boolean isLockBounceOff() {
        return lockBounceOff == 1;
    }
}
