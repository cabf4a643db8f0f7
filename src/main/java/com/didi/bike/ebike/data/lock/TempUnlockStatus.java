/*
 * Gson-mapped unlock status. isSuccess and isFail are both false for 0 (UNLOCKING, also the value
 * when the key is missing) and for any code other than 1 or 2, so neither reports an end state.
 */
package com.didi.bike.ebike.data.lock;

import com.google.gson.annotations.SerializedName;

public class TempUnlockStatus {

    //0 处理中
    public static final int UNLOCKING = 0;
    //1 开锁成功
    public static final int UNLOCK_SUCCESS = 1;
    //2 开锁失败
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
