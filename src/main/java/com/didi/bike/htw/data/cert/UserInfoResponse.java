package com.didi.bike.htw.data.cert;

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
}
