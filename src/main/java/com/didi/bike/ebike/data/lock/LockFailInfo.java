/*
 * Gson model of a lock failure, with a failure type, an operation status code, and content and
 * confirm payloads; the helpers test oprStatus for 0 to 3.
 */
package com.didi.bike.ebike.data.lock;

import com.didi.ride.biz.data.lock.RideLockFailedContent;
import com.google.gson.annotations.SerializedName;

public class LockFailInfo {
    @SerializedName("failType")
    public int failType;
    @SerializedName("oprStatus")
    public int oprStatus;
    @SerializedName("content")
    public RideLockFailedContent content;
    @SerializedName("confirm")
    public RideLockFailedContent confirm;

    /**
     * Exactly one of these helpers is true for codes 0 to 3, and none is true otherwise.
     */
    public boolean isOprStatusZero() {
        return this.oprStatus == 0;
    }

    public boolean isOprStatusOne() {
        return this.oprStatus == 1;
    }

    public boolean isOprStatusTwo() {
        return this.oprStatus == 2;
    }

    public boolean isOprStatusThree() {
        return this.oprStatus == 3;
    }
}
