/*
 * Order record returned by the pre-unlock check. orderId is kept as a String, and the boxed status
 * fields stay null when the server omits them.
 */
package com.quavinex.blackhorse.data.unlock.htw;

import com.didi.bike.services.helper.LogHelper;
import com.google.gson.annotations.SerializedName;

public class UnlockRecoveryOrder
{
    @SerializedName("orderId")
    public String orderId;

    @SerializedName("orderStatus")
    public Integer orderStatus;

    @SerializedName("payStatus")
    public Integer payStatus;

    /**
     * Parses orderId as a long. A null, empty, non-numeric (for example "12a") or out-of-range ID
     * is logged and yields 0, so callers get 0 instead of an exception.
     */
    public long parseOrderId()
    {
        long orderIdLong = 0;
        try
        {
            orderIdLong = Long.parseLong(this.orderId);
        }
        catch (Exception e)
        {
            LogHelper.error("UnlockRecoveryOrder", e.toString());
        }
        return orderIdLong;
    }
}
