/*
 * Trade id reply with the same relief flags as FinishOrderResult. poorExpReduce is a boolean,
 * while the two dispatch fields are ints where 1 means yes.
 */
package com.quavinex.blackhorse.data.order.htw;

import com.google.gson.annotations.SerializedName;

public class OutTradeIdResp {
    @SerializedName("outTradeId")
    public String outTradeId;

    /**
     * 是否为取消订单骑行的差体验免单。
     */
    @SerializedName("poorExpReduce")
    public boolean poorExpReduce;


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

}
