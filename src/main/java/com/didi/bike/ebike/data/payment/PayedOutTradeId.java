/*
 * Gson target pairing a paid trade's outTradeId with its total fee as a long.
 */
package com.didi.bike.ebike.data.payment;

import com.google.gson.annotations.SerializedName;

/**
 * 已支付的交易信息
 */
public class PayedOutTradeId {
    @SerializedName("totalFee")
    public long totalFee;
    @SerializedName("outTradeId")
    public String outTradeId;
}
