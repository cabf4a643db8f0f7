package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * A top-up order's status: 1 paid, 2 failed, 0 and 3 not settled.
 */
public class RechargeQueryModel extends PayBaseResponse {
    @SerializedName("status")
    public int status;
}
