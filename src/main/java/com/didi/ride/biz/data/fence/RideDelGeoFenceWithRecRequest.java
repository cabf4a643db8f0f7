package com.didi.ride.biz.data.fence;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Parking fences that were cancelled and those recommended instead.
 */
@KopApi(api = "hm.fa.delGeoFenceWithRec", product = "ofo", version = "1.0.0")
public class RideDelGeoFenceWithRecRequest implements Request<RideDelGeoFenceWithRecResult> {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("fenceType")
    public int fenceType;
}
