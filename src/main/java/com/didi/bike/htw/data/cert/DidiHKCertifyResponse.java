/*
 * Reply to the HK identity check, where submitResult matches one of the two constants; a missing
 * key leaves the int at 0, which equals AUTH_SUBMIT_FAILED.
 */
package com.didi.bike.htw.data.cert;

import com.google.gson.annotations.SerializedName;

public class DidiHKCertifyResponse {

    @SerializedName(value = "submitResult")
    public int submitResult;

    public static final int AUTH_SUBMIT_FAILED = 0;
    public static final int AUTH_SUBMIT_SUCCESS = 1;
}
