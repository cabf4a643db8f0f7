/*
 * Gson model holding only oprStatus; the helpers test for codes 1 and 2, so 0 gives false for
 * both.
 */
package com.didi.bike.ebike.data.lock;

import com.google.gson.annotations.SerializedName;

public class LockOprStatusInfo {
    @SerializedName("oprStatus")
    public int oprStatus;

    public boolean isOprStatusOne() {
        return this.oprStatus == 1;
    }

    public boolean isOprStatusTwo() {
        return this.oprStatus == 2;
    }
}
