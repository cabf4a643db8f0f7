/*
 * Carries a lock close status, either parsed by Gson or copied from a ride service close result
 * through from; the helpers test oprStatus against the fixed codes 0 to 3.
 */
package com.didi.bike.ebike.data.lock;

import com.didi.ride.biz.data.lock.RideLockFailedContent;
import com.didi.ride.biz.data.rental.RideServiceCloseStatusResult;
import com.google.gson.annotations.SerializedName;

public class LockCloseStatus {
    @SerializedName("failType")
    public int failType;
    @SerializedName("oprStatus")
    public int oprStatus;
    @SerializedName("content")
    public RideLockFailedContent content;

    /**
     * This field has no SerializedName, so Gson reads it under its field name; from fills it from
     * isCheckAgain.
     */
    public boolean checkAgain;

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

    /**
     * failType is not copied and stays 0.
     */
    public static LockCloseStatus from(RideServiceCloseStatusResult rideServiceCloseStatusResult) {
        LockCloseStatus lockCloseStatus = new LockCloseStatus();
        lockCloseStatus.oprStatus = rideServiceCloseStatusResult.oprStatus;
        lockCloseStatus.content = rideServiceCloseStatusResult.content;
        lockCloseStatus.checkAgain = rideServiceCloseStatusResult.isCheckAgain;
        return lockCloseStatus;
    }
}
