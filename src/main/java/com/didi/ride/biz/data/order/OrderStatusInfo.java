/*
 * Gson-mapped order snapshot: order, payment, completion and pre-finish states as integer codes,
 * plus the remaining time.
 */
package com.didi.ride.biz.data.order;

import com.google.gson.annotations.SerializedName;

public class OrderStatusInfo {
    @SerializedName("orderStatus")
    public int orderStatus;
    @SerializedName("payStatus")
    public int payStatus;
    @SerializedName("remainingTime")
    public int remainingTime;
    @SerializedName("completeType")
    public int completeType;
    @SerializedName("preFinishStatus")
    public int preFinishStatus;
}
