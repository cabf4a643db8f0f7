/*
 * Gson-mapped order and pay status codes, which default to OrderState.None and PayState.NONE when
 * a key is missing.
 */
package com.didi.bike.ebike.data.order;

import com.google.gson.annotations.SerializedName;

public class OrderStatus {

    @SerializedName("orderStatus")
    public int orderStatus = OrderState.None.code;

    @SerializedName("payStatus")
    public int payStatus = PayState.NONE.code;

}
