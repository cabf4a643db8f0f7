/*
 * Gson result that holds only the token string read from key accessToken.
 */
package com.didi.ride.biz.data.openble;

import com.google.gson.annotations.SerializedName;

public class RideTokenResult {

    @SerializedName("accessToken")
    public String accessToken;
}
