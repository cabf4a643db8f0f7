package com.didi.unifiedPay.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The bill's summary: the total and the amount to pay (in fen), their texts and the links.
 */
public class BasicBill implements Serializable {
    @SerializedName("total_fee")
    public int totalFee;

    @SerializedName("should_pay_fee")
    public int shouldPayFee;

    @SerializedName("total_fee_text")
    public String totalFeeText;

    @SerializedName("total_fee_title")
    public String total_fee_title;

    @SerializedName("total_fee_include_text")
    public String total_fee_include_text;

    @SerializedName("left_des")
    public String leftDes;

    @SerializedName("right_des")
    public String rightDes;

    @SerializedName("action_types")
    public ActionType[] actionTypes;
}
