/*
 * Gson-mapped order-status reply; the status and pay fields start at the None and NONE codes, so
 * an omitted key keeps them.
 */
package com.didi.bike.htw.data.order;

import com.google.gson.annotations.SerializedName;

public class OrderStatusResp {

    @SerializedName("orderStatus")
    public int orderStatus = OrderState.None.code;
    @SerializedName("payStatus")
    public int payStatus = PayState.NONE.code;
    @SerializedName("completeType")
    public int completeType;
    @SerializedName("preFinishStatus")
    public int preFinishStatus;
}
