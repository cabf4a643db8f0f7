/*
 * Gson model of a recovery start response with status, message and order id.
 */
package com.didi.bike.htw.data.order;

import com.google.gson.annotations.SerializedName;

public class BeginRecoverResult {
    @SerializedName("status")
    int status;

    @SerializedName("message")
    String message;

    @SerializedName("orderId")
    String orderId;
}
