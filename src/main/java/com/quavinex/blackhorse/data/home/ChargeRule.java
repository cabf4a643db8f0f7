/*
 * Charge rule returned by the booking charge-rule query, read by Gson; EstimateFee picks its start
 * fee from it.
 */
package com.quavinex.blackhorse.data.home;

import com.google.gson.annotations.SerializedName;

/**
 * <p/>
 * 描述 查询预估费用，响应内容
 */
public class ChargeRule {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("cityExtId")
    public int cityExtId;

    @SerializedName("startFee")
    public int startFee;

    /**
     * A value of 0 or less makes EstimateFee.getStartFee fall back to startFee.
     */
    @SerializedName("startDiscountFee")
    public int startDiscountFee;

    @SerializedName("chargeRateDesc")
    public String chargeRateDesc;


}
