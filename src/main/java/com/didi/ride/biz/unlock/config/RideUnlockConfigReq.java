package com.didi.ride.biz.unlock.config;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.bike.htw.data.cityconfig.HTWUnlockConfigResult;
import com.google.gson.annotations.SerializedName;

/**
 * Unlock settings of the city, for a vehicle when one is given.
 */
@KopApi(api = "hm.fa.unlockConfig", product = "ofo", version = "1.0.0")
public class RideUnlockConfigReq implements Request<HTWUnlockConfigResult> {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("vehicleId")
    public String vehicleId;
}
