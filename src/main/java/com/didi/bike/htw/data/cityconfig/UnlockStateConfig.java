/*
 * Gson model holding the display configuration for each unlock stage: in progress, success and
 * failure.
 */
package com.didi.bike.htw.data.cityconfig;

import com.google.gson.annotations.SerializedName;

public class UnlockStateConfig {

    @SerializedName("unlocking") //  开锁过程中
    public UnlockConfig unlocking;

    @SerializedName("unlockSuc") // 开锁成功
    public UnlockConfig unlockSuc;

    @SerializedName("unlockFail")
    public UnlockConfig unlockFail;// 开锁失败


}
