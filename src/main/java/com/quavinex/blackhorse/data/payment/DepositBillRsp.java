/*
 * Reply for the deposit bill call, filled by Gson from the JSON key named in each SerializedName.
 */
package com.quavinex.blackhorse.data.payment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DepositBillRsp {

    @SerializedName("signType")
    public String signType;

    @SerializedName("bizContent")
    public String bizContent;

    @SerializedName("sign")
    public String sign;

    @SerializedName("voucherAmount")
    public long voucherAmount;

    /**
     * This is an int flag, not a boolean, and no helper here turns it into one.
     */
    @SerializedName("isNeedPay")
    public int isNeedPay;

    @SerializedName("billId")
    public long billId;

    /**
     * Read from the JSON key feeGroupList, not feeList, so renaming the field does not change the
     * wire format.
     */
    @SerializedName("feeGroupList")
    public ArrayList<PaymentFee> feeList;
}
