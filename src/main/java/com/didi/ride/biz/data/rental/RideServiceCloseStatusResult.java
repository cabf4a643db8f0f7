/*
 * Gson-mapped result of a lock-close status query. oprStatus carries the close outcome, content
 * carries lock-failure detail, and isCheckAgain is a plain flag read under its own field name.
 */
package com.didi.ride.biz.data.rental;

import com.didi.ride.biz.data.lock.RideLockFailedContent;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideServiceCloseStatusResult implements Serializable {
    // 0:未关锁；1:关锁成功；2:关锁失败
    @SerializedName("oprStatus")
    public int oprStatus;
    @SerializedName("content")
    public RideLockFailedContent content;

    public boolean isCheckAgain;
}
