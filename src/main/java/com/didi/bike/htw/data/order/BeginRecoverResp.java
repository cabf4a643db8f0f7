/*
 * Gson-mapped beginRecover reply carrying the order id, a status code and a message.
 */
package com.didi.bike.htw.data.order;

import com.google.gson.annotations.SerializedName;

public class BeginRecoverResp {

    @SerializedName("orderId") String orderId;
    @SerializedName("status") int status;
    @SerializedName("message") String message;

}
