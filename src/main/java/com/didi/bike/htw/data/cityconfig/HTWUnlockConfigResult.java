/*
 * Bundles the texts for the unlocking, unlock success and unlock failure screens;
 * HTWCityConfigManager stores a successful result whole under one storage key.
 */
package com.didi.bike.htw.data.cityconfig;

import com.google.gson.annotations.SerializedName;

public class HTWUnlockConfigResult {
    /**
     * 开锁中交互文案
     */
    @SerializedName("unlocking")
    public HTWUnlockConfig unlocking;
    /**
     * 开锁成功页面交互文案
     */
    @SerializedName("unlockSuc")
    public HTWUnlockConfig unlockSuc;
    /**
     * 开锁失败页面交互文案
     */
    @SerializedName("unlockFail")
    public HTWUnlockConfig unlockFail;
}
