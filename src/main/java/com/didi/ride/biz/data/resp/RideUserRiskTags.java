/*
 * Risk tag on a user, with a wait time and a message; isSpecialRisk compares riskType against one
 * fixed code, and any other value is not special.
 */
package com.didi.ride.biz.data.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideUserRiskTags implements Serializable {
    @SerializedName("riskType")
    public long riskType;

    public boolean isSpecialRisk() {
        return riskType == 100002;
    }

    @SerializedName("waitTime")
    public long waitTime;

    @SerializedName("frontMsg")
    public String frontMsg;
}
