/*
 * Gson-mapped fee estimate for a booking: city IDs, a starting fee in fen with its description,
 * and free-cancellation windows in milliseconds. Two Java names differ from their keys: chargeRate
 * fills startFee and timeLimit fills startTime.
 */
package com.didi.ride.biz.data.book;

import com.google.gson.annotations.SerializedName;

public class EstimateFeeResult {

    /**
     * 城市id
     **/
    @SerializedName("cityId")
    public int cityId;

    /**
     * 预约起步价 单位:分
     **/
    @SerializedName("chargeRate")
    public long startFee;

    /**
     * chargeRateDesc 描述
     **/
    @SerializedName("chargeRateDesc")
    public String chargeRateDesc;

    /**
     * 预约后免费取消的时间(毫秒)
     **/
    @SerializedName("timeLimit")
    public long startTime;

    /**
     * 免费取消的时间(毫秒)
     **/
    @SerializedName("cancellationTime")
    public long cancellationTime;

    @SerializedName("startDiscountFee")
    public long startDiscountFee;

    @SerializedName("cityExtId")
    public int cityExtId;
}
