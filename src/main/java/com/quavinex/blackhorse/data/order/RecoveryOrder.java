/*
 * Gson model of an order to recover. Its statuses are boxed Integers, so a missing key leaves null
 * rather than 0, and callers must check before unboxing.
 */
package com.quavinex.blackhorse.data.order;

import com.google.gson.annotations.SerializedName;

public class RecoveryOrder {

    /**
     * 订单ID
     */
    @SerializedName(value = "orderId")
    public long orderId;

    /**
     * 订单状态
     */
    @SerializedName(value = "orderStatus")
    public Integer orderStatus;

    /**
     * 支付状态
     */
    @SerializedName(value = "payStatus")
    public Integer payStatus;

    @SerializedName(value = "cityExtId")
    public int cityExtId;

}
