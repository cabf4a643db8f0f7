/*
 * Maps a bill reply from JSON through Gson keys: fee groups, business content with its sign and
 * sign type, bill id, a need-pay flag and a voucher amount.
 */
package com.quavinex.blackhorse.data.payment;

import com.google.gson.annotations.SerializedName;
import com.didi.bike.ebike.data.payment.BillDetail;

import java.util.ArrayList;

public class Bill {
    public static final int NEED_PAY = 1;

    @SerializedName("feeGroupList")
    public ArrayList<BillDetail> feeList;

    @SerializedName("bizContent")
    public String bizContent;

    @SerializedName("sign")
    public String sign;

    @SerializedName("signType")
    public String signType;

    @SerializedName("billId")
    public long billId;

    /**
     * Meant to be compared with NEED_PAY, which is 1.
     */
    @SerializedName("isNeedPay")
    public int isNeedPay;

    @SerializedName("voucherAmount")
    public long voucherAmount;
}
