/*
 * Gson-mapped poll reply that is read through isStopPoll.
 */
package com.didi.bike.ebike.data.lock;

import com.google.gson.annotations.SerializedName;

public class ReadyLockPollInfoResult {

    @SerializedName("status")
    public int status = -1;

    //已经结束
    public boolean isStopPoll() {
        // Only 1 or 2 stop polling; 0 and the -1 default keep it going.
        return status == 1 || status == 2;
    }
}
