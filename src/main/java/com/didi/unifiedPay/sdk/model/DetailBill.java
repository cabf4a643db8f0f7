package com.didi.unifiedPay.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The bill's detail: its deductions, the channels it can be paid with and the pay button.
 */
public class DetailBill implements Serializable {
    @SerializedName("deductions")
    public DeductionInfo[] deductions;

    @SerializedName("internal_channels")
    public InternalPayChannel[] internalChannels;

    @SerializedName("external_channels")
    public ExternalPayChannel[] externalChannels;

    @SerializedName("pay_btn_title")
    public String payBtnTitle;

    @SerializedName("pay_enable")
    public int payEnable;
}
