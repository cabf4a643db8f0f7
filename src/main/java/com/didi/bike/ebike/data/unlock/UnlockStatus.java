/*
 * Unlock progress reply: remaining wait time, fail code, operation status and failure content.
 * isSuccess and isFail read oprStatus.
 */
package com.didi.bike.ebike.data.unlock;

import com.didi.ride.biz.data.lock.RideLockFailedContent;
import com.google.gson.annotations.SerializedName;

/**
 * 开锁状态
 */

public class UnlockStatus {

    /**
     * oprStatus values are 0 for unlocking, 1 for success and 2 for fail. A status of 0 or any
     * unknown value makes both isSuccess and isFail return false.
     */
    public static final int UNLOCKING = 0;
    public static final int UNLOCK_SUCCESS = 1;
    public static final int UNLOCK_FAIL = 2;
    @SerializedName("leftWaitingTime")
    public int leftWaitingTime;
    @SerializedName("failCode")
    public int failCode;
    @SerializedName("oprStatus")
    public int oprStatus;
    @SerializedName("content")
    public RideLockFailedContent content;

    public boolean isSuccess() {
        return this.oprStatus == UNLOCK_SUCCESS;
    }

    public boolean isFail() {
        return this.oprStatus == UNLOCK_FAIL;
    }
}
