/*
 * Response holding one lockId string, read by Gson from key lockId.
 */
package com.quavinex.blackhorse.data.bluetooth;

import com.google.gson.annotations.SerializedName;

public class RelyOnLockIdResp {

    @SerializedName("lockId")
    public String lockId;

}
