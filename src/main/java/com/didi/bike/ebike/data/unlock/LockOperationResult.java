/*
 * Gson reads a lock operation reply into this class: a fail code with RideLockFailedContent
 * details, a remaining wait time, and an operation status that two helpers interpret.
 */
package com.didi.bike.ebike.data.unlock;

import com.didi.ride.biz.data.lock.RideLockFailedContent;
import com.google.gson.annotations.SerializedName;

public class LockOperationResult {

    @SerializedName("failCode")
    public int failCode;

    @SerializedName("content")
    public RideLockFailedContent content;

    @SerializedName("oprStatus")
    public int oprStatus;

    @SerializedName("leftWaitingTime")
    public int leftWaitingTime;

    /**
     * Status 1 counts as pending and 2 as finished. Any other value, including 0 when the key is
     * absent, makes both helpers return false.
     */
    public boolean isOprPending() {
        return oprStatus == 1;
    }

    public boolean isOprFinished() {
        return oprStatus == 2;
    }
}
