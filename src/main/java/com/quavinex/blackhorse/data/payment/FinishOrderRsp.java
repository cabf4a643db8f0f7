/*
 * Reply for the createOrderBill call, read by Gson, carrying amounts, a fee list from the key
 * feeGroupListV2 and an optional nested channel object.
 */
package com.quavinex.blackhorse.data.payment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FinishOrderRsp {

    @SerializedName("voucherAmount")
    public long voucherAmount;

    @SerializedName("outTradeId")
    public String outTradeId;

    @SerializedName("payDispatchFee")
    public int payDispatchFee;

    @SerializedName("feeGroupListV2")
    public ArrayList<PaymentFee> feeList;

    /**
     * Read from the JSON key degradeBlackChannel.
     */
    @SerializedName("degradeBlackChannel")
    public DegradeChannel degradeChannel;

    /**
     * This is a non-static inner class, so code that constructs it directly needs an enclosing
     * FinishOrderRsp instance.
     */
    public class DegradeChannel {
        @SerializedName("channel")
        public String channel;

        @SerializedName("content")
        public String content;
    }
}
