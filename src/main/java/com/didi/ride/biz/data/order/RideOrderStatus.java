/*
 * Gson-mapped order status snapshot. It holds the early-finish permission code, remaining time,
 * completion type, payment status and order status, all as plain integers that the server sends.
 */
package com.didi.ride.biz.data.order;

import com.google.gson.annotations.SerializedName;

public class RideOrderStatus {

    /**
     * 1 正常
     * 0 不可提前结束业务
     * 2 不可提前结束网络，可提前结束业务
     */
    @SerializedName("preFinishStatus")
    public int preFinishStatus;

    @SerializedName("remainingTime")
    public int remainingTime;

    @SerializedName("completeType")
    public int completeType;

    @SerializedName("payStatus")
    public int payStatus;

    @SerializedName("orderStatus")
    public int orderStatus;
}
