/*
 * Request annotated with KopApi that sends city, lock type and business type, answered with a
 * ParkingAreaListResult of areas.
 */
package com.didi.ride.biz.data.parkingarea;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "hm.fa.queryParkingArea", version = "1.0.0", product = "ofo", enabled = true)
public class RideQueryFixedSpotParkingAreaReq implements Request<ParkingAreaListResult> {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("lockType")
    public int lockType;

    @SerializedName("bizType")
    public int bizType;

    /**
     * Defaults to 1, so a value is always sent even when the caller never sets it.
     */
    @SerializedName("source")
    public int source = 1;
}
