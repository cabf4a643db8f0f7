/*
 * Finish response carrying the dispatch fee and reduction flags as 0 or 1 ints, a poor experience
 * reduction flag, and the out trade id.
 */
package com.didi.bike.htw.data.order;

import com.google.gson.annotations.SerializedName;

public class FinishOrderResult {
    // 0无调度费 1有调度费
    @SerializedName("isDispatchFee")
    public int isDispatchFee;

    // 是否有调度费减免（0：不减免调度费  1：减免调度费）
    @SerializedName("haveReductionDispatchFee")
    public int haveReductionDispatchFee;

    // 动态定价部分增加“差评补偿，减免费用”文案提示。
    @SerializedName("poorExpReduce")
    public boolean poorExpReduce;

    @SerializedName("outTradeId")
    public String outTradeId;
}
