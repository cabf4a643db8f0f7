/*
 * Status poll response; a field missing from the JSON keeps its None or NONE code default, which
 * requestOrderStatus then copies into the cached order.
 */
package com.didi.bike.htw.data.order;

import com.google.gson.annotations.SerializedName;

public class OrderStatus {
    @SerializedName("orderStatus")
    public int  orderStatus = OrderState.None.code;

    @SerializedName("payStatus")
    public int  payStatus = PayState.NONE.code;

    @SerializedName("completeType")
    public int completeType;

    @SerializedName("preFinishStatus")
    public int preFinishStatus;
}
