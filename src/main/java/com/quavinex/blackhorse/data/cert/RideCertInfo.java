/*
 * Holds a rider's certification data as parsed by Gson from the user-info reply: an int status
 * code (0 to 4), an optional failure reason and a takeover code. Callers do not read the codes
 * directly; they ask the predicate methods, and isCertFinished is built from the other two status
 * checks.
 */
package com.quavinex.blackhorse.data.cert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @description 骑行证信息
 */
public class RideCertInfo implements Serializable
{
    public static final int CERT_NONE = 0;
    public static final int CERT_PENDING = 1;
    public static final int CERT_DONE = 2;

    /**
     * These codes are the values certStatus can hold, and the predicates below compare against
     * them.
     */
    public static final int STATUS_UNCERTIFIED = 0;
    public static final int STATUS_PENDING_REVIEW = 1;
    public static final int STATUS_REJECTED = 2;
    public static final int STATUS_PASSED = 3;
    public static final int STATUS_EXPIRED = 4;

    /**
     * 姓名
     */
    @SerializedName("realName")
    public String realName;

    /**
     * 身份证号
     */
    @SerializedName("cardId")
    public String cardId;

    /**
     * sign
     */
    @SerializedName("certSign")
    public String certSign;

    /**
     * 骑行证认证状态
     * <p>
     * 0-未认证
     * 1-待审核
     * 2-认证失败
     * 3-认证通过
     * 4-认证过期
     */
    @SerializedName("certStatus")
    public int certStatus;

    /**
     * 骑行证认证失败原因
     */
    @SerializedName("certFailReason")
    public String certFailReason;

    /**
     * 认证接管状态
     * <p>
     * 1-APP申请认证 2-第三方认证机构
     */
    @SerializedName("takeoverUser")
    public int takeoverUser;

    /**
     * 是否由用户自己发起的认证
     *
     * @return true:由用户APP发起的认证
     * false:其他
     */
    public boolean isTakeoverByUser()
    {
        // Only code 1 counts as app-initiated. A code of 2, or any other nonzero value, returns
        // false here but true from hasTakeover.
        return takeoverUser == 1;
    }

    /**
     * 认证是否已被接管
     *
     * @return true:已接管
     * false:未接管
     */
    public boolean hasTakeover()
    {
        return takeoverUser != 0;
    }

    /**
     * 骑行证认证是否结束
     *
     * @return true:骑行证认证结束
     * false：骑行证认证未结束
     */
    public boolean isCertFinished()
    {
        // The in-progress codes (0, 1) and the passed/expired codes (3, 4) do not overlap, so this
        // is true only for 3 or 4. For example, 2 (rejected) gives false.
        return !isCertInProgress() && isCertPassedOrExpired();
    }

    /**
     * 骑行证认证是否进行中
     *
     * @return true:未认证或者待审核
     * false:非未认证，非待审核
     */
    public boolean isCertInProgress()
    {
        return certStatus == STATUS_UNCERTIFIED || certStatus == STATUS_PENDING_REVIEW;
    }

    /**
     * 资质是否过期或通过
     *
     * @return ture: 资质过期或者通过
     * false:其他,待审核、认证失败、未认证
     */
    public boolean isCertPassedOrExpired()
    {
        return certStatus == STATUS_PASSED || certStatus == STATUS_EXPIRED;
    }
}
