/*
 * Reply of the "hm.o.getOrderStatus" request. It is a flat snapshot of order status, payment
 * status, pre-settlement need, completion type and remaining time. Each int field reads 0 when its
 * key is absent.
 */
package com.quavinex.blackhorse.data.order.ride;

import com.google.gson.annotations.SerializedName;

public class RideOrderStatus {

    /**
     * 订单状态字段
     */
    @SerializedName("orderStatus")
    public int orderStatus;

    /**
     * 支付状态字段
     */
    @SerializedName("payStatus")
    public int payStatus;

    /**
     * 是否需要预结算
     */
    @SerializedName("preFinishStatus")
    public int preFinishStatus;

    /**
     * 完单类型
     */
    @SerializedName("complete_type")
    public int completeType;


    /**
     * 剩余时长
     */
    @SerializedName("remainingTime")
    public int remainingTime;

}
