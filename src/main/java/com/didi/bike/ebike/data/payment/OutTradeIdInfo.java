/*
 * Holds one outTradeId string, which Gson fills from the JSON key outTradeId.
 */
package com.didi.bike.ebike.data.payment;

import com.google.gson.annotations.SerializedName;

public class OutTradeIdInfo {
    @SerializedName("outTradeId")
    public String outTradeId;
}
