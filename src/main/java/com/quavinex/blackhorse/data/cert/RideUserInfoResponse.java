/*
 * Groups the user-info reply into four parts: ban, certification, trip confirmation and pre-ride
 * warning. Any part may be missing. Each method null-checks its part and then delegates to that
 * part, so a missing part reads as false or, for the status, as uncertified.
 */
package com.quavinex.blackhorse.data.cert;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @description 用户信息
 */
public class RideUserInfoResponse implements Serializable {
    /**
     * 欠费信息
     */
    @SerializedName("userBanResult")
    public RideBanInfo userBanResult;

    /**
     * 骑行证认证信息
     */
    @SerializedName("userAuthResult")
    public RideCertInfo userAuthResult;

    /**
     * 用户行程确认信息
     */
    @SerializedName("userConfirmResult")
    public RideUserConfirmationResult userConfirmationResult;

    /**
     * 行程前提示语
     */
    @SerializedName("warnBody")
    public RideWarnBody warnBody;

    /**
     * 用户是否欠费
     *
     * @return true:用户欠费
     * false:用户未欠费
     */
    public boolean isUserBanned() {
        return (userBanResult != null && userBanResult.isBanned());
    }

    /**
     * 用户欠费信息是否存在
     *
     * @return true:用户存在欠费信息
     * false:不存在欠费信息
     */
    public boolean hasBanRecord() {
        return (userBanResult != null && userBanResult.hasBanRecord());
    }

    /**
     * 骑行证认证是否结束
     *
     * @return true:骑行证认证结束
     * false：骑行证认证未结束
     */
    public boolean isCertified() {
        // Through RideCertInfo.isCertFinished, this is true only for status 3 (passed) or 4
        // (expired).
        return userAuthResult != null && userAuthResult.isCertFinished();
    }

    /**
     * 骑行证认证状态
     *
     * @return 0-未认证
     * 1-待审核
     * 2-认证失败
     * 3-认证通过
     * 4-认证过期
     */
    public int getCertStatus() {
        // When the certification part is absent, the result is 0 (uncertified) instead of a
        // NullPointerException.
        return userAuthResult == null ? RideCertInfo.STATUS_UNCERTIFIED : userAuthResult.certStatus;
    }

    /**
     * 行程确认是否待确认
     *
     * @return true:确认待确认
     * false:非待确认
     */
    public boolean isConfirmed() {
        // This returns the pending check, so true means confirmation is still outstanding and a
        // URL is available.
        return (userConfirmationResult != null
                && userConfirmationResult.isConfirmationPending());
    }

    /**
     * 是否存在骑行前提示
     *
     * @return true:存在骑行前提示
     * false:不存在骑行前提示
     */
    public boolean hasWarning() {
        if (warnBody == null) {
            return false;
        }
        // Only the content decides. A warning with a title but null or empty content counts as no
        // warning.
        return !TextUtils.isEmpty(warnBody.content);
    }
}
