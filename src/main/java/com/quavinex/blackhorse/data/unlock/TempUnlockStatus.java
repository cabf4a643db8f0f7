/*
 * Status of a temporary unlock, read from oprStatus, with checks for success and failure.
 */
package com.quavinex.blackhorse.data.unlock;

import com.google.gson.annotations.SerializedName;

public class TempUnlockStatus {

    /**
     * For 0 or any unknown value, isSuccess and isFail both return false.
     */
    public static final int UNLOCKING = 0;
    //解锁成功
    public static final int UNLOCK_SUCCESS = 1;
    //解锁失败
    public static final int UNLOCK_FAIL = 2;

    @SerializedName("oprStatus")
    public int oprStatus;

    public boolean isSuccess() {
        return oprStatus == UNLOCK_SUCCESS;
    }

    public boolean isFail() {
        return oprStatus == UNLOCK_FAIL;
    }

}
