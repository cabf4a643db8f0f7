/*
 * Gson-mapped response holding only a single accessToken string.
 */
package com.didi.ride.biz.data.openble;

import com.google.gson.annotations.SerializedName;

public class OpenBleAuth {

    @SerializedName("accessToken")
    public String accessToken;

}
