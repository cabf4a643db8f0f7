/*
 * Gson model of the recovery reply; the statuses are Integer, so absent values stay null for
 * toOrder to default.
 */
package com.didi.bike.ebike.data.order;

import com.google.gson.annotations.SerializedName;

public class OrderRecoveryResp {
    @SerializedName("orderId")
    public long orderId;
    @SerializedName("orderStatus")
    public Integer orderStatus;
    @SerializedName("payStatus")
    public Integer payStatus;
    @SerializedName("cityExtId")
    public int cityExtId;
}
