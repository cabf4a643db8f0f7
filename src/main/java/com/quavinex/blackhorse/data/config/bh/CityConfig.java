/*
 * Gson model of one city's settings for this vehicle service: unlock and lock timeouts, feature
 * switches, fee settings, booking limits, display text and two nested objects for an emergency
 * stop window and unlock guide images. Int flags pair with the public constants, where 0 means off
 * and 1 means on. Initial values hold until a present key replaces them: both timeouts 30 seconds,
 * city support 1, temporary lock 0, riding refresh 10 and order check 30.
 */
package com.quavinex.blackhorse.data.config.bh;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Several Java names differ from their JSON keys (unlockTimeout from unlockStatusCheckTimeout,
 * dispatchFeeFree from dispatcherFeeFree, unlockAds from unlockAdCopy, ridingRefreshInterval from
 * ridingInfoRefreshInterval), so renaming a field keeps the wire format but editing an annotation
 * changes it. isBookSupport pairs with the BOOK constants and dispatchFeeSwitch with the
 * DISPATCH_FEE constants.
 */
public class CityConfig {

    /**
     * 调度费开关：关闭
     */
    public static final int DISPATCH_FEE_CLOSE = 0;

    /**
     * 调度费开关：开启
     */
    public static final int DISPATCH_FEE_OPEN = 1;


    /**
     * 支持自动续费
     */
    public static final int AUTO_PAY_SUPPORT = 1;


    /**
     * 不支持自动续费
     */
    public static final int AUTO_PAY_NOT_SUPPORT = 0;

    /**
     * 不支持预订
     */
    public static final int BOOK_NOT_SUPPORT = 0;

    /**
     * 支持预订
     */
    public static final int BOOK_SUPPORT = 1;

    /**
     * 解锁超时时间；单位 秒
     */
    @SerializedName("unlockStatusCheckTimeout")
    public int unlockTimeout = 30;

    /**
     * 上锁超时时间；单位 秒
     */
    @SerializedName("lockStatusCheckTimeout")
    public int lockStatusCheckTimeout = 30;

    /**
     * 城市是否支持
     */
    @SerializedName("isCitySupport")
    public int isCitySupport = 1;

    /**
     * 车辆是否支持暂停使用功能，0关闭，1开启
     */
    @SerializedName("tempLockSwitch")
    public int tempLockSwitch = 0;


    /**
     * 骑行卡超限提示语
     */
    @SerializedName("ridingCardLimitExceedPrompt")
    public String ridingCardLimitExceedPrompt;

    /**
     * 调度费开关, 0 关闭；1开启
     */
    @SerializedName("dispatchFeeSwitch")
    public int dispatchFeeSwitch;

    /**
     * 调度费减免
     */
    @SerializedName("dispatcherFeeFree")
    public int dispatchFeeFree;

    /**
     * 保险相关文案
     */
    @SerializedName("insuranceCopy")
    public String insuranceCopy;


    /**
     * 紧急停服配置
     */
    @SerializedName("stopServiceSupport")
    public EmergencyServiceStop stopServiceSupport;

    /**
     * 蓝牙车临时未支持文案
     */
    @SerializedName("bluetoothTip")
    public String bluetoothTip;


    /**
     * 运营区域外骑行&还车费用
     */
    @SerializedName("overRegionFee")
    public int overRegionFee;

    /**
     * 解锁广告文案
     */
    @SerializedName("unlockAdCopy")
    public String[] unlockAds;


    /**
     * 手动开关机，开关机提示文案
     */
    @SerializedName("powerOffSwitchTip")
    public String powerOffSwitchTip;

    /**
     * 骑行信息刷新间隔
     */
    @SerializedName("ridingInfoRefreshInterval")
    public int ridingRefreshInterval = 10;

    /**
     * 骑行订单检查间隔,默认 30
     */
    @SerializedName("ridingOrderCheckInterval")
    public int ridingOrderCheckInterval = 30;

    /**
     * 解锁教程
     */
    @SerializedName("unlockingGuide")
    public UnlockingGuide unlockingGuide;
    /**
     * 是否支持预定
     * 0: 不支持；1：支持；
     */
    @SerializedName("isBookSupport")
    public int isBookSupport;
    /**
     * 预定限制次数
     */
    @SerializedName("bookNumberLimit")
    public int bookNumberLimit;
    /**
     * 预定时限
     */
    @SerializedName("bookTimeLimit")
    public int bookTimeLimit;
    /**
     * 预定距离
     */
    @SerializedName("bookDistanceLimit")
    public int bookDistanceLimit;

    /**
     * 是否支持无密码用车；1：支持；0：不支持
     */
    @SerializedName("supportNoPass")
    public int supportNoPass;

    /**
     * 保证金
     */
    @SerializedName("tradeDepositAmount")
    public int tradeDepositAmount;

    /**
     * A time window plus a scan-intercept message; startTime and endTime are raw longs whose unit
     * the model does not fix, and absent keys leave 0.
     */
    public class EmergencyServiceStop {

        /**
         * 开始时间
         */
        @SerializedName("startTime")
        public long startTime;

        /**
         * 结束时间
         */
        @SerializedName("endTime")
        public long endTime;

        /**
         * 扫码拦截弹窗提示信息
         */
        @SerializedName("scanInterceptMessage")
        public String scanInterceptMessage;
    }


    /**
     * One image list per user group; either stays null when its key is missing, so check before
     * iterating.
     */
    public class UnlockingGuide {
        //	新用户的guide图
        @SerializedName("newUserGuideImgList")
        public ArrayList<String> newUserGuideImgList;

        //	老用户的guide图
        @SerializedName("oldUserGuideImgList")
        public ArrayList<String> oldUserGuideImgList;
    }
}
