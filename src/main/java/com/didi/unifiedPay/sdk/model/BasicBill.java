package com.didi.unifiedPay.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The bill's summary: the total and the amount to pay (in fen), their texts, the links and the
 * extra values (such as an additional fee text).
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

    @SerializedName("bill_text")
    public String billText;

    @SerializedName("pay_fee_desc_left")
    public String pay_fee_desc_left;

    @SerializedName("pay_fee_desc_right")
    public String pay_fee_desc_right;

    @SerializedName("need_pay_fee_text")
    public String need_pay_fee_text;

    @SerializedName("extra")
    public HashMap<String, Object> extra;
}
