/*
 * Per-city settings returned by the bh.c.p.cityConfig API and read by Gson into public fields.
 * Gson builds the object through its no-arg constructor, so fields with initializers keep those
 * defaults when the reply omits their key. The two int flags, isCitySupport and tempLockSwitch,
 * are read through boolean helpers that test for the value 1.
 */
package com.didi.bike.ebike.data.config;

import com.google.gson.annotations.SerializedName;

public class CityConfig {

    public static final int DEFAULT_RIDING_INFO_REFRESH_INTERVAL = 10;
    public static final int DEFAULT_RIDING_ORDER_CHECK_INTERVAL = 10;
    public static final int DEFAULT_BOOK_DISTANCE_LIMIT = 1000;
    public static final int DEFAULT_BOOK_NUMBER_LIMIT = 3;

    /**
     * Both the tempLockSwitch default and isTempLockSwitchEnabled() use this value, so a config
     * without the key counts as enabled.
     */
    private static final int TEMP_LOCK_SWITCH_ENABLED = 1;

    @SerializedName("ridingInfoRefreshInterval")
    public int ridingRefreshInterval = DEFAULT_RIDING_INFO_REFRESH_INTERVAL;//行程中接口轮询刷新时间

    @SerializedName("overRegionFee")
    public int overRegionFee;//用户在运营区域外结束行程的收费金额

    @SerializedName("ridingOrderCheckInterval")
    public int ridingOrderCheckInterval = DEFAULT_RIDING_ORDER_CHECK_INTERVAL;//轮询订单信息的轮询时间

    @SerializedName("bookTimeLimit")
    public int bookTimeLimit;//预约的时间限制

    @SerializedName("stopServiceSupport")
    public EmergencyServiceStop stopServiceSupport;//紧急暂停服务

    /**
     * Both timeouts fall back to 30 when the key is absent.
     */
    @SerializedName("lockStatusCheckTimeout")
    public int lockStatusCheckTimeout = 30;//结束行程时轮训锁车接口检测超时时间

    @SerializedName("unlockStatusCheckTimeout")
    public int unlockTimeout = 30;//轮询设置开锁状态的倒计时时间

    /**
     * Defaults to 1, so a reply without this key counts as supported.
     */
    @SerializedName("isCitySupport")
    public int isCitySupport = 1;//城市是否支持。0：不支持；1：支持

    @SerializedName("introduceUnlockTitle")
    public String introduceUnlockTitle;//紧急解锁标题

    @SerializedName("introduceUnlockUrl")
    public String introduceUnlockUrl;//紧急解锁url

    /**
     * Has no default: it is null when the key is absent, so check for null before iterating.
     */
    @SerializedName("unlockAdCopy")
    public String[] unlockAds;//开锁时的广告轮播

    @SerializedName("operRegionImgUrl")
    public String operRegionImgUrl;//运营区域dialog的图片url

    @SerializedName("insuranceCopy")
    public String insuranceCopy;//骑行保障（保险）url

    @SerializedName("isBookSupport")
    public int isBookSupport;//是否支持预约行程

    @SerializedName("tempLockSwitch")
    public int tempLockSwitch = TEMP_LOCK_SWITCH_ENABLED;//临时锁车开关

    /**
     * Defaults to 650 if the server omits the key; tradeDepositAmount falls back to 0.
     */
    @SerializedName("sesameScoreLimit")
    public int sesameScoreLimit = 650;//芝麻免押分数线

    @SerializedName("tradeDepositAmount")
    public int tradeDepositAmount = 0;//支付宝商户芝麻免押保证金金额，单位：分

    @SerializedName("introduceUnlockDuration")
    public int introduceUnlockDuration = 5;//紧急解锁倒计时时间

    /**
     * The Java name differs from the JSON key dispatcherFeeFree, so search by that key when
     * tracing server data.
     */
    @SerializedName("dispatcherFeeFree")
    public int dispatchFeeFree;

    @SerializedName("introduceUnlockExplain")
    public String introduceUnlockExplain;//紧急解锁详情

    @SerializedName("bookDistanceLimit")
    public int bookDistanceLimit = DEFAULT_BOOK_DISTANCE_LIMIT;

    public boolean isCitySupport() {
        // Any value other than exactly 1, for example 0 or 2, makes the city unsupported.
        return isCitySupport == 1;
    }

    /**
     * Nested object for stopServiceSupport; it stays null when that key is absent.
     */
    public class EmergencyServiceStop {
        @SerializedName("startTime")
        public long startTime;

        @SerializedName("endTime")
        public long endTime;

        @SerializedName("scanInterceptMessage")
        public String scanInterceptMessage;
    }

    public boolean isTempLockSwitchEnabled() {
        // Returns true only for 1. With the default this holds when the key is missing, and a
        // server value of 0 turns it off.
        return tempLockSwitch == TEMP_LOCK_SWITCH_ENABLED;
    }
}
