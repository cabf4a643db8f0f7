/*
 * Reply after finishing an order: a trade id plus relief flags. The two dispatch flags are ints
 * where 1 means yes, while poorExpReduce is a boolean.
 */
package com.quavinex.blackhorse.data.order.htw;

import com.google.gson.annotations.SerializedName;

public class FinishOrderResult {

    @SerializedName("outTradeId")
    public String outTradeId;


    /**
     * 是否调度费免单
     * 1表示是。 0表示不是
     */
    @SerializedName("haveReductionDispatchFee")
    public int haveReductionDispatchFee;

    /**
     * 是否有调度费的相关信息。
     */
    @SerializedName("isDispatchFee")
    public int isDispatchFee;

    /**
     * 判断是否差体验免单。
     */
    @SerializedName("poorExpReduce")
    public boolean poorExpReduce;
}
