/*
 * Holds the server's unlock progress: isStarted and isFinished test oprStatus, and markFinished
 * sets it to 2 so later isFinished checks pass without a new reply.
 */
package com.didi.ride.biz.data.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideOpenDeviceProgressResult implements Serializable {

    /**
     * oprStatus : 1开始/2结束
     */
    @SerializedName("oprStatus")
    public int oprStatus;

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
