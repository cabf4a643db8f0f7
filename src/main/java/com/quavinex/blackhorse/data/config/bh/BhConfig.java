/*
 * Holds the riding configuration that Gson fills from a JSON reply, each field bound to the key in
 * its SerializedName, which for several fields differs from the field name. Fields with an
 * initializer keep that value when the key is missing, since Gson builds this class through its
 * no-argument constructor; the others stay 0 or null. Switches arrive as ints rather than
 * booleans, and two nested types carry the unlock guide image lists and the stop-service window
 * with its message.
 */
package com.quavinex.blackhorse.data.config.bh;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BhConfig {
    @SerializedName("ridingInfoRefreshInterval")
    public int ridingRefreshInterval = 10;
    @SerializedName("ridingOrderCheckInterval")
    public int ridingOrderCheckInterval = 30;
    @SerializedName("lockStatusCheckTimeout")
    public int lockStatusCheckTimeout = 30;
    @SerializedName("unlockStatusCheckTimeout")
    public int unlockTimeout = 30;
    @SerializedName("bookDistanceLimit")
    public int bookDistanceLimit; // 预约距离限制

    @SerializedName("bookTimeLimit")
    public int bookTimeLimit; // 预约用时限制

    @SerializedName("bookNumberLimit")
    public int bookNumberLimit; // 预约数量限制

    @SerializedName("bluetoothTip")
    public String bluetoothTip;

    @SerializedName("unlockAdCopy")
    public String[] unlockAds;

    @SerializedName("overRegionFee")
    public int overRegionFee;

    @SerializedName("tradeDepositAmount")
    public int tradeDepositAmount;

    @SerializedName("supportNoPass")
    public int supportNoPass;

    @SerializedName("dispatcherFeeFree")
    public int dispatchFeeFree;

    @SerializedName("isBookSupport")
    public int isBookSupport;

    @SerializedName("isCitySupport")
    public int isCitySupport = 1;

    @SerializedName("dispatchFeeSwitch")
    public int dispatchFeeSwitch;

    @SerializedName("ridingCardLimitExceedPrompt")
    public String ridingCardLimitExceedPrompt;

    @SerializedName("unlockingGuide")
    public UnlockingGuide unlockingGuide;

    @SerializedName("powerOffSwitchTip")
    public String powerOffSwitchTip;

    @SerializedName("insuranceCopy")
    public String insuranceCopy;

    @SerializedName("tempLockSwitch")
    public int tempLockSwitch = 0;

    @SerializedName("stopServiceSupport")
    public StopServiceConfig stopServiceSupport;

    public class UnlockingGuide {
        @SerializedName("newUserGuideImgList")
        public ArrayList<String> newUserGuideImgList;

        @SerializedName("oldUserGuideImgList")
        public ArrayList<String> oldUserGuideImgList;
    }

    public class StopServiceConfig {

        @SerializedName("startTime")
        public long startTime;

        @SerializedName("endTime")
        public long endTime;

        @SerializedName("scanInterceptMessage")
        public String scanInterceptMessage;
    }

}
