package com.didi.ride.biz.data.lock;

import com.google.gson.annotations.SerializedName;

/**
 * 弃用
 */
@Deprecated
public class RideReturnCheckResult {

    @SerializedName("bleBeaconParam")
    public RideBleBeaconParam bleBeaconParam;

    /**
     * 调度状态
     */
    public int dispatchStatus;

    /**
     * 是否免费还车
     */
    public boolean isFreeReturn;

    public boolean isLocked;

    public int failType;

    /**
     * 检测停车结果
     */
    @SerializedName("checkResult")
    public RideLockFailedInfo checkResult;

    /**
     * 锁车结果
     */
    @SerializedName("lockResult")
    public RideLockFailedInfo lockResult;

    /**
     *  调度费金额
     */
    @SerializedName("actualDispatchFee")
    public long dispatchFee;

    @SerializedName("inBleBeaconArea")
    public int inBleBeaconArea;

    @SerializedName("inFreeTime")
    public int inFreeTime;

    @SerializedName("lockOutTime")
    public int lockOutTime;

    @SerializedName("returnType")
    public int returnType;

    @SerializedName("returnStatus")
    public int returnStatus;

    @SerializedName("isRecheck")
    public boolean isRecheck;

    /**
     * Set on the client when the result is to be shown at once.
     */
    public boolean immediate;

    /**
     * A positive lock-out time means the user must wait that many seconds with the lock closed.
     */
    public boolean needLockOut() {
        return lockOutTime > 0;
    }
}
