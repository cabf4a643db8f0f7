/*
 * Gson-mapped reply that carries a result code under the JSON key errno and a message under
 * errmsg.
 */
package com.didi.bike.services.data;

import com.google.gson.annotations.SerializedName;

public class VerifyCardIdentityResult {

    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;
}
