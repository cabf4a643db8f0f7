/*
 * Unlock progress, read from oprStatus, together with the remaining countdown. The helpers test
 * for the success and failure codes.
 */
package com.quavinex.blackhorse.data.unlock;

import com.google.gson.annotations.SerializedName;

public class UnlockStatus {

    public static final int UNLOCKING = 0;
    //解锁成功
    public static final int UNLOCK_SUCCESS = 1;
    //解锁失败
    public static final int UNLOCK_FAIL = 2;

    @SerializedName("oprStatus")
    public int oprStatus;

    /**
     * 剩余倒计时
     */
    @SerializedName("leftWaitingTime")
    public int leftWaitingTime;

    /**
     * When oprStatus is 0 or an unknown value such as 5, both isSuccess and isFail return false,
     * so callers keep polling.
     */
    public boolean isSuccess() {
        return oprStatus == UNLOCK_SUCCESS;
    }

    public boolean isFail() {
        return oprStatus == UNLOCK_FAIL;
    }

}
