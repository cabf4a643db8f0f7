/*
 * Gson model of a user's certification record as returned by the cert-info query, holding identity
 * fields, deposit flags and the status codes of certification and its review.
 */
package com.didi.bike.ebike.data.cert;

import com.google.gson.annotations.SerializedName;

public class CertInfo {

    /**
     * 是否自动扣费免押签署状态标识
     */
    @SerializedName("showAgreement")
    public boolean showAgreement;
    @SerializedName("hasDeposit")
    public int hasDeposit;
    /**
     * 是否支持免押 1-支持 0-不支持
     */
    @SerializedName("freeDeposit")
    public int freeDeposit;
    @SerializedName("source")
    public int source;
    /**
     * 认证状态
     */
    @SerializedName("certStatus")
    public int certStatus;
    /**
     * Mapped from JSON keys of the same name; like the other String fields it stays null when the
     * response omits the key.
     */
    @SerializedName("cardId")
    public String cardId;
    @SerializedName("realName")
    public String realName;
    /**
     * 签约页地址
     */
    @SerializedName("certSign")
    public String certSign;
    /**
     * 认证审核状态
     */
    @SerializedName("checkStatus")
    public int checkStatus;
}
