/*
 * Request annotated with KopApi that sends city, lock type and business type. Its Request type
 * parameter makes the response deserialize into ParkingAreaCheck.
 */
package com.didi.ride.biz.data.parkingarea;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "hm.fa.isInParkingArea", version = "1.0.0", product = "ofo", enabled = true)
public class RideIsInFixedSpotParkingAreaReq implements Request<ParkingAreaCheck> {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("lockType")
    public int lockType;

    @SerializedName("bizType")
    public int bizType;
}
