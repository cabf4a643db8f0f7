/*
 * Gson-mapped trade-id reply; fetchOutTradeId needs a non-empty outTradeId and copies the three
 * fee flags into the order's FeeInfo.
 */
package com.didi.bike.htw.data.order;

import com.google.gson.annotations.SerializedName;

public class OutTradeIdResp {
    @SerializedName("outTradeId")
    public String outTradeId;
    @SerializedName("isDispatchFee")
    public int isDispatchFee;
    @SerializedName("haveReductionDispatchFee")
    public int haveReductionDispatchFee;
    @SerializedName("poorExpReduce")
    public boolean poorExpReduce;
}
