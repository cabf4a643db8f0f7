/*
 * Request for the htw.l.nearbyVehicles API, answered with NearbyBikes, sending the pin coordinates
 * and city id.
 */
package com.didi.bike.htw.data.home;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(name = "htw.l.nearbyVehicles", version = "1.0.0", biz = "ofo")
public class NearbyBikesReq implements Request<NearbyBikes> {

    @SerializedName("pinLat")
    public double lat;

    @SerializedName("pinLng")
    public double lng;

    @SerializedName("cityId")
    public int cityId;
}
