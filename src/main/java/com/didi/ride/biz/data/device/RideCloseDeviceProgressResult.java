/*
 * Holds the server's lock-close progress as decoded by Gson, and oprStatus drives every check.
 * markFinished sets it to 2 on the client, so later isFinished calls pass without a fresh reply.
 */
package com.didi.ride.biz.data.device;

import com.didi.ride.biz.data.lock.RideLockFailedContent;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideCloseDeviceProgressResult implements Serializable {

    /**
     * oprStatus : 1开始/2结束
     */
    @SerializedName("oprStatus")
    public int oprStatus;

    @SerializedName("content")
    public RideLockFailedContent content;

    /**
     * 是否需要继续查询
     */
    public boolean isCheckAgain;

    /**
     * Any oprStatus other than 1 or 2, including 0 when the key is absent, makes both isStarted
     * and isFinished false.
     */
    public boolean isStarted() {
        return oprStatus == 1;
    }

    public boolean isFinished() {
        return oprStatus == 2;
    }

    public void markFinished() {
        this.oprStatus = 2;
    }

}
