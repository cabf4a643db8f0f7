package com.didi.ride.biz.data.homerelated;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * The icon that the map shows for a vehicle.
 */
@KopApi(api = "hm.fa.getBikeIcon", product = "ofo", version = "1.0.0")
public class RideGetBikeIconReq implements Request<RideVehicleIconInfo> {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("vehicleId")
    public String vehicleId;
}
