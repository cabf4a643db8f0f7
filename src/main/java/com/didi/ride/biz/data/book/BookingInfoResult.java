/*
 * Server reply describing an active booking: the vehicle and its position, fee time and cost with
 * display texts, countdowns for free cancel and free time, the rideable distance, and the texts
 * for the cancel dialog.
 */
package com.didi.ride.biz.data.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingInfoResult {
    @SerializedName("bookingStrategyAddress") public String bookingStrategyAddress;// 地址描述
    @SerializedName("bookingInfoTip") public String bookingInfoTip;//锁车提示文案
    @SerializedName("vehicleId") public String vehicleId;//车辆ID
    @SerializedName("feeTime") public long feeTime;//计费时间
    @SerializedName("feeTimeDesc") public String feeTimeDesc;//计费时间文案
    @SerializedName("cost") public long cost;//骑行费用
    @SerializedName("vehicleLat") public double vehicleLat;//车辆纬度
    @SerializedName("vehicleLng") public double vehicleLng;//车辆经度
    @SerializedName("startChargeTime") public long startChargeTime;//开始计费的时刻
    @SerializedName("usableCancelTime") public long usableCancelTime;//可用的免费取消倒计时
    @SerializedName("usableFreeTime") public long usableFreeTime;//可用的免费计费时间
    @SerializedName("highlightFeeTime") public boolean highlightFeeTime;// 是否高亮骑行费用
    @SerializedName("canRidingDist")    public int canRidingDist;//可骑行距离
    @SerializedName("cancelContent") public String cancelContent;// 取消预约弹窗文案
    /**
     * Structured form of the cancel dialog, given next to the plain-text cancelContent.
     */
    @SerializedName("cancelContentV2") public RulePopupWindowStyle cancelContentV2;// 取消计费规则弹窗文案

    /**
     * Has no SerializedName tags, so Gson matches the JSON keys by field name. Unlike the outer
     * class, it is Serializable.
     */
    public static class RulePopupWindowStyle implements Serializable {
        public String cancelIcon;
        public String cancelTitle;
        public String cancelContent;
    }
}
