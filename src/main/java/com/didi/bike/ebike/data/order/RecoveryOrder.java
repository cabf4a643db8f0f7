/*
 * Gson-mapped order record whose status fields are boxed Integer, so a missing JSON key leaves
 * them null rather than zero.
 */
package com.didi.bike.ebike.data.order;

import com.google.gson.annotations.SerializedName;

public class RecoveryOrder {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("orderStatus")
    public Integer orderStatus;

    @SerializedName("payStatus")
    public Integer payStatus;

    @SerializedName("cityExtId")
    public int cityExtId;
}
