/*
 * Gson-mapped order count. hasNoOrders is true only when orderNum is exactly 0, which is also the
 * value Gson leaves when the key is absent.
 */
package com.didi.ride.biz.data.book;

import com.google.gson.annotations.SerializedName;

public class OrderCount {
    @SerializedName("orderNum") public int orderNum;//  订单数量

    public boolean hasNoOrders(){
        return this.orderNum == 0;
    }
}
