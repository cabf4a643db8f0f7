/*
 * Response of the canUnlockVehicle pre-unlock check, bundling one sub-result per check: user
 * certification, unlock confirmation, out-of-region ride, fee estimate, order recovery and
 * emergency service stop. Gson leaves any part the server omits as null, so callers must
 * null-check each part separately.
 */
package com.quavinex.blackhorse.data.unlock.htw;

import com.didi.bike.htw.data.cityconfig.EmergencyServiceStop;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HTWReadyUnlockResult implements Serializable
{
    @SerializedName("userCertification")
    public UserInfoResponse userCertification;

    @SerializedName("unlockConfirm")
    public UnlockConfirm unlockConfirm;

    @SerializedName("outRegionRide")
    public OutOfRegionResult outRegionRide;

    @SerializedName("estimateFeeResult")
    public EstimateFeeResult estimateFeeResult;

    @SerializedName("orderRecoverResult")
    public UnlockRecoveryOrder orderRecoverResult;

    @SerializedName("emergencyServiceStop")
    public EmergencyServiceStop emergencyServiceStop;

    /**
     * The JSON key cb maps to callback.
     */
    @SerializedName("cb")
    public String callback;
}
