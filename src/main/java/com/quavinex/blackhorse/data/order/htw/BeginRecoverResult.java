/*
 * Reply to the begin-recover call. Its fields are package-private, so only code in this package
 * can read them.
 */
package com.quavinex.blackhorse.data.order.htw;

import com.google.gson.annotations.SerializedName;

public class BeginRecoverResult {
    @SerializedName(value = "orderId")
    String orderId;

    @SerializedName(value = "message")
    String message;

    @SerializedName(value = "status")
    int status;
}
