/*
 * Holds a trip bill as Gson fills it from JSON: the bill id, grouped fee lines, a voucher amount,
 * a need-pay flag, and a payload with its sign type and signature.
 */
package com.didi.bike.ebike.data.payment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 行程账单信息
 */
public class Bill {

    public static final int ALREADY_PAYED = 1010007;
    public final static int ALREADY_CLOSED = 1010008;
    public final static int NEED_PAY = 1;

    //服务端吐出来
    @SerializedName("billId")
    public long billId;
    /**
     * The JSON key is feeGroupList, not feeList.
     */
    @SerializedName("feeGroupList")
    public ArrayList<BillDetail> feeList;
    @SerializedName("voucherAmount")
    public long voucherAmount;
    @SerializedName("isNeedPay")
    public int isNeedPay;
    @SerializedName("bizContent")
    public String bizContent;
    @SerializedName("signType")
    public String signType;
    @SerializedName("sign")
    public String sign;
}
