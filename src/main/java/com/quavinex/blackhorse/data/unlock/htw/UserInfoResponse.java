/*
 * User certification sub-result of the pre-unlock check, grouping warning text, certification, ban
 * info and confirmation state. Each helper null-checks its sub-object and returns false, or the
 * uncertified status, when the server omitted it, so callers need no null checks of their own.
 */
package com.quavinex.blackhorse.data.unlock.htw;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoResponse implements Serializable
{
    //告警内容
    @SerializedName("warnBody")
    public WarnBody warnBody;

    //用户实名认证状态
    @SerializedName("userAuthResult")
    public CertInfo userAuthResult;

    //用户封禁信息
    @SerializedName("userBanResult")
    public BanInfo userBanResult;

    @SerializedName("userConfirmationResult")
    public UserConfirmationResult userConfirmationResult;

    //是否免实名认证，true 免 false 不免
    @SerializedName("nonAuthRide")
    public boolean nonAuthRide;

    public boolean isNonAuthRide()
    {
        return nonAuthRide;
    }

    public boolean isUserBanned()
    {
        // Both ban helpers delegate to BanInfo once its object is present.
        return userBanResult != null && userBanResult.isBanned();
    }

    public boolean isBanRideBlocked()
    {
        return userBanResult != null && userBanResult.isRideBlocked();
    }

    public boolean isCertPassed()
    {
        // Delegates to CertInfo.isCertPassed, so only statuses 3 and 4 pass.
        return userAuthResult != null && userAuthResult.isCertPassed();
    }

    public int getCertStatus()
    {
        // Falls back to 0 (uncertified) when no certification object was sent, which matches the
        // status a missing certStatus key gives inside CertInfo.
        return userAuthResult == null ? CertInfo.CERT_STATUS_UNCERTIFIED : userAuthResult.certStatus;
    }

    public boolean isConfirmationAccepted()
    {
        return userConfirmationResult != null && userConfirmationResult.isConfirmed();
    }

    /**
     * False when warnBody is missing or its content is null or empty. A title alone does not
     * count.
     */
    public boolean hasWarnContent()
    {
        if (warnBody == null)
        {
            return false;
        }
        return !TextUtils.isEmpty(warnBody.content);
    }
}
