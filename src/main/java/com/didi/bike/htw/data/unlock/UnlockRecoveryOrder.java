/*
 * Serializable record of an order to recover. The order id is kept as a string, and the boxed
 * status values are null when absent.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.google.gson.annotations.SerializedName;

public class UnlockRecoveryOrder implements java.io.Serializable {
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("orderStatus")
    public Integer orderStatus;
    @SerializedName("payStatus")
    public Integer payStatus;

    /**
     * Parses the string id with Long.parseLong. Null or non-numeric input is logged and gives 0.
     * For example, "123" gives 123 while "abc" gives 0.
     */
    public long getOrderId() {
        long longOrderId = 0;
        try {
            longOrderId = Long.parseLong(orderId);
        } catch (Exception e) {
            AmmoxTechService.getLogService().logd("UnlockRecoveryOrder", e.toString());
        }
        return longOrderId;
    }


}
