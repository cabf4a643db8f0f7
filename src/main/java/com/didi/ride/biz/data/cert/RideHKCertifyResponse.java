/*
 * Gson-mapped submission result, whose submitResult is compared against the two constants below.
 */
package com.didi.ride.biz.data.cert;

import com.google.gson.annotations.SerializedName;

public class RideHKCertifyResponse {

    /**
     * A reply without the submitResult key leaves the int at 0, which equals AUTH_SUBMIT_FAILED.
     */
    public static final int AUTH_SUBMIT_FAILED = 0;
    public static final int AUTH_SUBMIT_SUCCESS = 1;

    @SerializedName("submitResult")
    public int submitResult;

}
