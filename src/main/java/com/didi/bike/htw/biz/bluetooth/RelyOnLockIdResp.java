/*
 * Response body for that request; Gson fills the lock id from the JSON field lockId.
 */
package com.didi.bike.htw.biz.bluetooth;

import com.google.gson.annotations.SerializedName;

public class RelyOnLockIdResp {

    @SerializedName("lockId")
    public String lockId;

}
