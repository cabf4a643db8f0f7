/*
 * Holds one configurable text entry (id, title, content, url) that Gson fills from JSON keys of
 * the same names; Serializable lets Java serialization carry it.
 */
package com.didi.bike.ebike.data.cert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CertConfig implements Serializable{
    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("url")
    public String url;

    /**
     * Fixed key strings for the certification home, deposit home and certification success
     * screens, each split by whether a voucher exists; the exact text, including the DIPOSIT
     * spelling, is the key value.
     */
    public static final String certHomeTip = "CERT_HOME_TIP";
    public static final String certHomeHasVoucher = "CERT_HOME_HAS_VOUCHER";
    public static final String certHomeNoVoucher = "CERT_HOME_NO_VOUCHER";
    public static final String depositHomeTip = "DIPOSIT_HOME_TIP";
    public static final String depositHomeHasVoucher = "DIPOSIT_HOME_HAS_VOUCHER";
    public static final String depositHomeNoVoucher = "DIPOSIT_HOME_NO_VOUCHER";
    public static final String certSuccessHasVoucher = "CERT_SUCCESS_HAS_VOUCHER";
    public static final String certSuccessNoVoucher = "CERT_SUCCESS_NO_VOUCHER";
}
