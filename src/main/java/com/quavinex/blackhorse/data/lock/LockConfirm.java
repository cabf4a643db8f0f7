/*
 * Gson model of a lock confirmation: where the vehicle was returned, how the dispatch fee applies,
 * whether the ride is still in free time, and texts for the prompt shown when the vehicle is not
 * in a parking spot. Small helpers turn the integer codes from JSON into booleans by comparing
 * them against the constants declared at the top, so callers need not know the raw values.
 */
package com.quavinex.blackhorse.data.lock;

import com.google.gson.annotations.SerializedName;

public class LockConfirm {

    /**
     * Values expected in returnPlaceType. isReturnPlaceParkingSpot only tests for 1, so 2, 3 or
     * any unknown value all read as false.
     */
    public static final int RETURN_PLACE_PARKING_SPOT = 1;
    public static final int RETURN_PLACE_OUTSIDE = 2;
    public static final int RETURN_PLACE_OTHER = 3;

    /**
     * Values expected in dispatchFeeType. A field absent from the JSON stays 0, which matches
     * NONE, so both fee helpers below return false for it.
     */
    public static final int DISPATCH_FEE_TYPE_DEDUCT = 1;
    public static final int DISPATCH_FEE_TYPE_CHARGE = 2;
    public static final int DISPATCH_FEE_TYPE_NONE = 0;
    /**
     * 用户还车的位置
     * 1为停车点，2为停车点外，3为其他地点
     */
    @SerializedName(value = "returnPlaceType")
    public int returnPlaceType;

    @SerializedName(value = "dispatchFeeType")
    public int dispatchFeeType;
    /**
     * 该字段为客户端显示的调度费，不可当作实际调度费进行计算
     */
    @SerializedName(value = "dispatchFee")
    public long dispatchFee;
    /**
     * 调度费描述
     */
    @SerializedName(value = "dispatchFeeDesc")
    public String dispatchFeeDesc;
    /**
     * 当调度费为0 时 代表 调度费减免原因
     * 若调度费不为0 返回空
     */
    @SerializedName(value = "dispatchFeeFreeReason")
    public String dispatchFeeFreeReason;
    /**
     * 调度费实际收取费用，前端本地不可使用该字段进行计算！
     */
    @SerializedName(value = "actualDispatchFee")
    public long actualDispatchFee;
    /**
     * 1为免费时间中
     */
    @SerializedName(value = "inFreeTime")
    public int inFreeTime;
    /**
     * 未停放停车点文案
     */
    @SerializedName(value = "notInParkingSpotTitle")
    public String notInParkingSpotTitle;

    /**
     *未停放停车点「返回」按钮文案
     */
    @SerializedName(value = "notInParkingSpotReturnButtonText")
    public String notInParkingSpotReturnButtonText;

    /**
     *未停放停车点「 返回并查看停车点」按钮文案
     */
    @SerializedName(value = "notInParkingSpotRecommendButtonText")
    public String notInParkingSpotRecommendButtonText;

    /**
     * 还车合法性免费骑行时间后的文案
     */
    @SerializedName(value = "returnBikeContent")
    public String returnBikeContent;

    /**
     * 是否强制使用蓝牙 1表示Yes
     */
    @SerializedName(value = "forceBluetooth")
    public int forceBluetooth;

    public boolean isReturnPlaceParkingSpot() {
        return returnPlaceType == RETURN_PLACE_PARKING_SPOT;
    }

    public boolean isDispatchFeeCharged() {
        return dispatchFeeType == DISPATCH_FEE_TYPE_CHARGE;
    }

    public boolean isDispatchFeeDeducted() {
        return dispatchFeeType == DISPATCH_FEE_TYPE_DEDUCT;
    }

    /**
     * Only the exact value 1 counts, so 0, 2 or any other number gives false. isForceBluetooth
     * below follows the same rule.
     */
    public boolean isInFreeTime() {
        return inFreeTime == 1;
    }



    public boolean isForceBluetooth() {
        return forceBluetooth == 1;
    }
}
