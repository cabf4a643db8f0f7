/*
 * Gson-mapped count of the user's orders.
 */
package com.didi.ride.biz.data.book;

import com.google.gson.annotations.SerializedName;

public class OrderNumResult {

    /**
     *  用户订单量 0表示新用户
     **/
    @SerializedName("orderNum")
    public int orderNum;

    /**
     * A reply without the orderNum key leaves the int at 0, so it also reads as a new user.
     */
    public boolean isNewUser() {
        return orderNum == 0;
    }
}
