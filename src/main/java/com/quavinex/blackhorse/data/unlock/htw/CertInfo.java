/*
 * Server-reported certification state of a user, with helpers that classify the raw takeoverUser
 * and certStatus codes against the constants below. isCertPassed is built from isCertPending and
 * isCertFinished, so all three status checks depend on the same five status values.
 */
package com.quavinex.blackhorse.data.unlock.htw;

import com.google.gson.annotations.SerializedName;

public class CertInfo
{
    /**
     * Values of certStatus. Only the two PASSED values count as finished.
     */
    public static final int CERT_STATUS_UNCERTIFIED = 0;
    public static final int CERT_STATUS_PENDING = 1;
    public static final int CERT_STATUS_REJECTED = 2;
    public static final int CERT_STATUS_PASSED_A = 3;
    public static final int CERT_STATUS_PASSED_B = 4;

    /**
     * Values expected in certMethod.
     */
    public static final int CERT_METHOD_0 = 0;
    public static final int CERT_METHOD_1 = 1;
    public static final int CERT_METHOD_2 = 2;

    //1：接管用户
    @SerializedName("takeoverUser")
    public int takeoverUser;

    @SerializedName("certStatus")
    public int certStatus;

    /**
     * 认证失败原因
     */
    @SerializedName("certFailReason")
    public String certFailReason;

    /**
     * 认证方式
     */
    @SerializedName("certMethod")
    public int certMethod;

    /**
     * 真实姓名
     */
    @SerializedName("realName")
    public String realName;

    /**
     * 身份证号
     */
    @SerializedName("cardId")
    public String cardId;

    /**
     * 认证的签名
     */
    @SerializedName("certSign")
    public String certSign;

    @SerializedName("haveReadInsuranceProtocolNote")
    public String haveReadInsuranceProtocolNote;

    @SerializedName("insuranceProtocolNote")
    public String insuranceProtocolNote;

    /**
     * 用户是否同意协议
     */
    @SerializedName("agreeInsuranceProtocol")
    public boolean agreeInsuranceProtocol;

    /**
     * True only when the server sent exactly 1.
     */
    public boolean isTakeoverUser()
    {
        return takeoverUser == 1;
    }

    /**
     * Broader than isTakeoverUser: any nonzero value returns true, for example 2. A missing field
     * deserializes to 0 and returns false.
     */
    public boolean hasTakeoverUser()
    {
        return takeoverUser != 0;
    }

    /**
     * True only for statuses 3 and 4. For example, 1 is pending and returns false, and 2
     * (rejected) is neither pending nor finished, so it also returns false.
     */
    public boolean isCertPassed()
    {
        return !isCertPending() && isCertFinished();
    }

    public boolean isCertPending()
    {
        // A missing certStatus deserializes to 0, so it counts as pending.
        return (certStatus == CERT_STATUS_UNCERTIFIED) || (certStatus == CERT_STATUS_PENDING);
    }

    public boolean isCertFinished()
    {
        return (certStatus == CERT_STATUS_PASSED_A) || (certStatus == CERT_STATUS_PASSED_B);
    }
}
