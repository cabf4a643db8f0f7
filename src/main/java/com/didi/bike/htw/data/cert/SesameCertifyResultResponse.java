/*
 * Serializable reply whose passType is compared with AUTH_PASS (0) or AUTH_NOT_PASS (1); a missing
 * key leaves 0, the same value as AUTH_PASS.
 */
package com.didi.bike.htw.data.cert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SesameCertifyResultResponse implements Serializable {
    @SerializedName(value = "passType")
    public int passType;

    public static final int AUTH_PASS = 0;
    public static final int AUTH_NOT_PASS = 1;
}
