/*
 * Holds the oprStatus of an open-lock status query. Only 1 counts as succeeded and only 2 as
 * failed, so 0 or any other value is neither.
 */
package com.didi.ride.biz.data.rental;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideServiceOpenStatusResult implements Serializable {
    @SerializedName("oprStatus")
    public int oprStatus;

    public boolean isOpenSucceeded() {
        return oprStatus == 1;
    }

    public boolean isOpenFailed() {
        return oprStatus == 2;
    }
}
