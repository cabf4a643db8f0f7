/*
 * Gson-mapped fee rule for booking and unlocking in one city.
 */
package com.didi.ride.biz.data.book;

import com.google.gson.annotations.SerializedName;

public class BookingFeeRule {

    @SerializedName("cityId")   public int cityId;
    @SerializedName("cityExtId")        public int cityExtId; // 城市扩展ID
    @SerializedName("cancellationTime")        public long cancellationTime; // 免费预约的时长
    /**
     * Field names differ from their JSON keys (timeLimit maps to startTime, chargeRate to
     * startFee). Only the SerializedName value decides parsing.
     */
    @SerializedName("timeLimit")        public long startTime; // 开锁计费时长
    @SerializedName("chargeRate") public long startFee; // 开锁业务的费用
    @SerializedName("startDiscountFee")        public long startDiscountFee; // 优惠后的骑行费用
    @SerializedName("chargeRateDesc")        public String  chargeRateDesc; // 骑行费率规则的描述信息
}
