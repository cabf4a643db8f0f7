/*
 * Maps the finish-order reply from JSON: fee groups read from the feeGroupListV2 key, a trade id,
 * a voucher amount, a dispatch-fee flag and an optional degrade notice.
 */
package com.quavinex.blackhorse.data.payment;

import com.google.gson.annotations.SerializedName;
import com.didi.bike.ebike.data.payment.BillDetail;

import java.util.ArrayList;

public class FinishOrder {

    @SerializedName("feeGroupListV2")
    public ArrayList<BillDetail> feeList;

    @SerializedName("outTradeId")
    public String outTradeId;

    @SerializedName("voucherAmount")
    public long voucherAmount;

    @SerializedName("payDispatchFee")
    public int payDispatchFee;

    @SerializedName("degradeBlackChannel")//降级提示信息
    public DegradeChannel degradeChannel;

    /**
     * True only when payDispatchFee is exactly 1; 0 or any other value gives false.
     */
    public boolean isPayDispatchFee() {
        return payDispatchFee == 1;
    }

    /**
     * Carries the channel and the content text of the degrade notice; it stays null when the key
     * is absent.
     */
    public class DegradeChannel{
        @SerializedName("channel")
        public String channel;

        @SerializedName("content")
        public String content;

    }

}
