/*
 * Carries the same cityId, bizType and vehicleId keys as RideUnlockConfigReq, so one set of values
 * yields the same request body; only the reply type differs.
 */
package com.didi.ride.biz.unlock.config;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.bike.htw.data.cityconfig.UnlockStateConfig;
import com.google.gson.annotations.SerializedName;

/**
 * The unlock-config query of RideUnlockConfigReq, read into UnlockStateConfig.
 */
@KopApi(api = "hm.fa.unlockConfig", product = "ofo", version = "1.0.0")
public class RideUnlockStateConfigReq implements Request<UnlockStateConfig> {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("vehicleId")
    public String vehicleId;
}
