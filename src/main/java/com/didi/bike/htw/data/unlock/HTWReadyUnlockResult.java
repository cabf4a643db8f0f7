/*
 * Serializable result of the ready-to-unlock step. It groups optional parts: emergency stop, fee
 * estimate, unlock confirmation, order recovery, out-of-region ride and user certification. Each
 * part is null when the JSON omits it.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.htw.data.cert.UserInfoResponse;
import com.didi.bike.htw.data.cityconfig.EmergencyServiceStop;
import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.data.unlock.htw.EstimateFeeResult;
import com.quavinex.blackhorse.data.unlock.htw.OutOfRegionResult;

import java.io.Serializable;

public class HTWReadyUnlockResult implements Serializable {
    /**
     * Mapped from the short JSON key cb.
     */
    @SerializedName("cb")
    public String callback;

    @SerializedName("emergencyServiceStop")
    public EmergencyServiceStop emergencyServiceStop;

    @SerializedName("estimateFeeResult")
    public EstimateFeeResult estimateFeeResult;

    @SerializedName("unlockConfirm")
    public UnlockConfirm unlockConfirm;

    @SerializedName("orderRecoverResult")
    public UnlockRecoveryOrder orderRecoverResult;

    @SerializedName("outRegionRide")
    public OutOfRegionResult outRegionRide;

    @SerializedName("userCertification")
    public UserInfoResponse userCertification;
}
