/*
 * Recovery response; the statuses are boxed so a missing value stays null, and newOrder then
 * substitutes default codes.
 */
package com.didi.bike.htw.data.order;

import com.google.gson.annotations.SerializedName;

public class RecoveryOrder {
    @SerializedName("orderId")
    public long orderId;

    @SerializedName("orderStatus")
    public Integer orderStatus;

    @SerializedName("payStatus")
    public Integer payStatus;
}
