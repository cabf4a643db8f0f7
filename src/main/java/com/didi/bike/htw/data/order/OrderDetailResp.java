/*
 * Gson-mapped order-detail reply; the status fields are boxed so toHTOrder can tell a missing
 * value from zero.
 */
package com.didi.bike.htw.data.order;

import com.google.gson.annotations.SerializedName;

public class OrderDetailResp {
    @SerializedName("orderId")
    public long orderId;
    @SerializedName("orderStatus")
    public Integer orderStatus;
    @SerializedName("payStatus")
    public Integer payStatus;
}
