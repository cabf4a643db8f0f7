/*
 * Gson model of the ebike config, covering refresh and check intervals, lock and unlock timeouts,
 * booking limits, city and temp-lock switches, a stop-service window and display copy. Gson builds
 * it through the implicit no-arg constructor, so the initializer values below stay in place
 * whenever the response omits a key.
 */
package com.didi.bike.ebike.data.config;

import com.google.gson.annotations.SerializedName;

public class ConfigInfo {
    /**
     * 免费调度
     */
    @SerializedName("dispatcherFeeFree")
    public int dispatchFeeFree;
    @SerializedName("ridingInfoRefreshInterval")
    public int ridingRefreshInterval = 10;// 行程页面刷新时间
    @SerializedName("operRegionImgUrl")
    public String operRegionImgUrl;
    @SerializedName("insuranceCopy")
    public String insuranceCopy;
    @SerializedName("introduceUnlockUrl")
    public String introduceUnlockUrl;
    @SerializedName("introduceUnlockExplain")
    public String introduceUnlockExplain;
    @SerializedName("introduceUnlockTitle")
    public String introduceUnlockTitle;
    /**
     * Defaults to 10 when absent, matching the riding refresh interval.
     */
    @SerializedName("ridingOrderCheckInterval")
    public int ridingOrderCheckInterval = 10;
    @SerializedName("bookTimeLimit")
    public int bookTimeLimit;
    @SerializedName("isBookSupport")
    public int isBookSupport;

    @SerializedName("overRegionFee")
    public int overRegionFee;

    @SerializedName("stopServiceSupport")
    public StopServiceSupport stopServiceSupport;

    /**
     * JSON key unlockStatusCheckTimeout fills unlockTimeout; both timeouts default to 30.
     */
    @SerializedName("unlockStatusCheckTimeout")
    public int unlockTimeout = 30;
    @SerializedName("lockStatusCheckTimeout")
    public int lockStatusCheckTimeout = 30;

    /** 是否支持当前城市 1支持 0不支持 */
    @SerializedName("isCitySupport")
    public int isCitySupport = 1;
    /** 是否支持临时锁 1支持 0不支持 */
    @SerializedName("tempLockSwitch")
    public int tempLockSwitch = 1;

    /**
     * Only the exact value 1 enables the temp lock; 0 or any other number disables it, while a
     * missing key keeps the default 1 and so enables it.
     */
    public boolean isTempLockEnabled() {
        return tempLockSwitch == 1;
    }

    /** 芝麻信用分数线 */
    @SerializedName("sesameScoreLimit")
    public int sesameScoreLimit = 650;

    /**
     * No initializer, so the array is null when the key is absent.
     */
    @SerializedName("unlockAdCopy")
    public String[] unlockAds;

    @SerializedName("tradeDepositAmount")
    public int tradeDepositAmount = 0;
    @SerializedName("introduceUnlockDuration")
    public int introduceUnlockDuration = 5;

    /**
     * 预约超出多少距离需要拦截
     */
    @SerializedName("bookDistanceLimit")
    public int bookDistanceLimit = 1000;

    /**
     * Non-static inner class, so each instance belongs to an enclosing ConfigInfo.
     */
    public class StopServiceSupport {
        @SerializedName("startTime")
        public long startTime;
        @SerializedName("endTime")
        public long endTime;
        @SerializedName("scanInterceptMessage")
        public String scanInterceptMessage;
    }
}
