package com.didi.unifiedPay.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The cashier's answer to a pay-status query: the order's pay status.
 */
public class PayStatus implements Serializable {
    @SerializedName("pay_status")
    public int payStatus;
}
