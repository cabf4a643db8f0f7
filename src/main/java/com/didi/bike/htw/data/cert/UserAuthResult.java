/*
 * Gson model of the real-name certification section of the user-info reply;
 * CertManager.saveUserAuthResult copies its fields into the store.
 */
package com.didi.bike.htw.data.cert;

import com.google.gson.annotations.SerializedName;

/**
 * 实名认证信息
 */
public class UserAuthResult {

    @SerializedName("certStatus")
    public int certStatus;

    @SerializedName("certFailReason")
    public String certFailReason;

    @SerializedName("certMethod")
    public int certMethod;

    @SerializedName("cardId")
    public String cardId; // 证件号码

    @SerializedName("realName")
    public String realName; // 证件名称

    @SerializedName("certSign")
    public String certSign;

    @SerializedName("takeoverUser")
    public int takeoverUser;

    /**
     * Stored inverted on save, as the flag that decides whether the insurance prompt is shown.
     */
    @SerializedName("agreeInsuranceProtocol")
    public boolean agreeInsuranceProtocol;

    @SerializedName("insuranceProtocolNote")
    public String insuranceProtocolNote;

    @SerializedName("haveReadInsuranceProtocolNote")
    public String haveReadInsuranceProtocolNote;
}
