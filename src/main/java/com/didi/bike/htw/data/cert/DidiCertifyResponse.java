/*
 * Reply to the identity verification request, carrying a score level graded by the three AUTH
 * constants and a note text.
 */
package com.didi.bike.htw.data.cert;

import com.google.gson.annotations.SerializedName;

public class DidiCertifyResponse {
    /**
     * AUTH_NOT_PASS also serves as BikeCertManager's default certification method when none is
     * stored.
     */
    public static final int AUTH_NOT_PASS = 0;
    public static final int AUTH_PASS_LOW = 1;
    public static final int AUTH_PASS_HIGH = 2;

    /**
     * {@link com.didi.bike.htw.data.cert.DidiCertifyResponse#AUTH_NOT_PASS}
     * {@link com.didi.bike.htw.data.cert.DidiCertifyResponse#AUTH_PASS_LOW}
     * {@link com.didi.bike.htw.data.cert.DidiCertifyResponse#AUTH_PASS_HIGH}
     */
    @SerializedName("scoreLevel")
    public int scoreLevel;

    /**
     * 权益说明
     */
    @SerializedName("equityNote")
    public String equityNote;
}
