/*
 * Gson model for the RestrictInfoReq response, holding a status code, a deadline kept as a string
 * and a reason.
 */
package com.quavinex.blackhorse.data.login;

import com.google.gson.annotations.SerializedName;

public class RestrictInfo {
    @SerializedName("status")
    public int status;
    @SerializedName("restrictDeadline")
    public String restrictDeadline;
    @SerializedName("reason")
    public String reason;

    @Override
    public String toString() {
        return "status: " + status + ", " +
                "restrictDeadline: " + restrictDeadline + ", " +
                "reason: " + reason;
    }

}
