/*
 * Reply holding one long total fee for an order.
 */
package com.quavinex.blackhorse.data.order.htw;

import com.google.gson.annotations.SerializedName;

public class QueryFeeByOrderId {

    /**
     * 总费用
     */
    @SerializedName(value = "totalFee")
    public long totalFee;

}
