/*
 * Order and pay status codes. A key missing from the JSON leaves the None default code in place.
 */
package com.quavinex.blackhorse.data.order;

import com.google.gson.annotations.SerializedName;

public class OrderStatus {

    @SerializedName(value = "payStatus")
    public int payStatus = PayState.NONE.code;

    @SerializedName(value = "orderStatus")
    public int orderStatus = OrderState.None.code;
}
