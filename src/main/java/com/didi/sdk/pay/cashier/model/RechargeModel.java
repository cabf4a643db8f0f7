package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * A created top-up order: its id, how its status is polled (pollingFrequency in seconds) and the channel's pay info.
 */
public class RechargeModel extends PayBaseResponse {
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("polling_count")
    public int pollingCount;
    @SerializedName("polling_frequency")
    public int pollingFrequency;
    @SerializedName("recharge_info")
    public RechargeInfo rechargeInfo;
}
