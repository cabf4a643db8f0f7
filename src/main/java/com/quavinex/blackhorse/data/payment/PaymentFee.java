/*
 * One fee entry in the fee lists of DepositBillRsp and FinishOrderRsp, with an int fee, a name and
 * a type.
 */
package com.quavinex.blackhorse.data.payment;

import com.google.gson.annotations.SerializedName;

public class PaymentFee {

    @SerializedName("fee")
    public int fee;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public int type;
}
