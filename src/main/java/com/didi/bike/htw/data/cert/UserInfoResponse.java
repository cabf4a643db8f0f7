package com.didi.bike.htw.data.cert;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.data.unlock.htw.WarnBody;

import java.io.Serializable;

/**
 * Gson response for the user info request; each sub-result may be absent, and a missing
 * nonAuthRide reads as false.
 */
public class UserInfoResponse implements Serializable {

    @SerializedName("userAuthResult")
    public UserAuthResult userAuthResult;

    @SerializedName("userConfirmationResult")
    public UserConfirmationResult userConfirmationResult;

    @SerializedName("userBanResult")
    public UserBanResult userBanResult;

    @SerializedName("warnBody")
    public WarnBody warnBody;

    @SerializedName("nonAuthRide")
    public boolean nonAuthRide;

    /**
     * Banned when a ban result with a nonzero status came (as BikeCertManager.isAccountBan reads
     * the stored status); no ban result means not banned.
     */
    public boolean isAccountBan() {
        return userBanResult != null && userBanResult.banStatus != 0;
    }

    /**
     * A silent ban is status 3 (as BikeCertManager.isAccountSilent).
     */
    public boolean isAccountSilent() {
        return userBanResult != null && userBanResult.banStatus == 3;
    }

    public boolean isNonAuthRide() {
        return nonAuthRide;
    }

    /**
     * A warning is shown when its body has content; a title alone is not enough (as shell's twin
     * data.unlock.htw.UserInfoResponse.hasWarnContent).
     */
    public boolean needWarning() {
        return warnBody != null && !TextUtils.isEmpty(warnBody.content);
    }

    /**
     * No auth result reads as uncertified (0).
     */
    public int getCertStatus() {
        return userAuthResult == null ? 0 : userAuthResult.certStatus;
    }
}
