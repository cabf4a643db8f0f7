/*
 * Holds an order's id with its order and payment status codes; the status fields are Integer, so a
 * key absent from the response stays null.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.ammox.tech.TechServices;
import com.google.gson.annotations.SerializedName;

public class UnlockOrderStatus {
    @SerializedName("orderId")
    public String orderId;

    /**
     * 订单状态
     */
    @SerializedName("orderStatus")
    public Integer orderStatus;

    /**
     * 订单支付状态
     */
    @SerializedName("payStatus")
    public Integer payStatus;

    public long getOrderIdAsLong() {
        long result = 0L;
        // A null or non-numeric orderId, such as "abc", is logged under UnlockRecoveryOrder and
        // yields 0, while "123" yields 123.
        try {
            result = Long.parseLong(orderId);
        } catch (Exception e) {
            TechServices.getLocationService().log("UnlockRecoveryOrder", e.toString());
        }
        return result;
    }
}
