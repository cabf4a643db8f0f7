/*
 * Gson target for the end-order reply, carrying only its outTradeId string.
 */
package com.didi.bike.ebike.data.payment;

import com.google.gson.annotations.SerializedName;

/**
 * 订单结束返回结果
 */
public class FinishOrderResult {
    @SerializedName("outTradeId")
    public String outTradeId;
}
