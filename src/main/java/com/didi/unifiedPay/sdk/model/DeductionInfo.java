package com.didi.unifiedPay.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Something that lowers the bill (a coupon, a monthly card...): its kind (type), state, the
 * amount it takes off (cost, in fen) and where to pick another.
 */
public class DeductionInfo implements Serializable {
    @SerializedName("type")
    public int type;

    @SerializedName("status")
    public int status;

    @SerializedName("name")
    public String name;

    @SerializedName("deduction")
    public String deduction;

    @SerializedName("cost")
    public int cost;

    @SerializedName("coupon_id")
    public String couponId;

    @SerializedName("deduction_id")
    public String deduction_id;

    @SerializedName("url")
    public String url;
}
