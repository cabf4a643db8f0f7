/*
 * Reply to the paid-trade lookup: an outTradeId string plus a long totalFee, both mapped by Gson.
 */
package com.didi.bike.ebike.data.payment;

import com.google.gson.annotations.SerializedName;

public class PayedOutTradeIdResult {
    @SerializedName("outTradeId")
    public String outTradeId;

    @SerializedName("totalFee")
    public long totalFee;

}
