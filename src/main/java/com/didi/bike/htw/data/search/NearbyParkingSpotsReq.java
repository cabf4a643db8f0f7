/*
 * Asks for the parking spots near a destination in a city; the response is parsed as
 * NearbyParkingSpotsResult.
 */
package com.didi.bike.htw.data.search;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "htw.l.parkSpot", version = "1.0.0",product = "ofo")
public class NearbyParkingSpotsReq implements Request<NearbyParkingSpotsResult> {
    @SerializedName("cityId")
    public int cityId;
    /**
     * The fields lat and lng go out under the keys destLat and destLng.
     */
    @SerializedName("destLat")
    public double lat;
    @SerializedName("destLng")
    public double lng;
}
