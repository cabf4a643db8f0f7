package com.didi.bike.htw.data.search.noparking;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 周边禁停区: the no-parking areas around a point of the city, answered as
 * {@link NoParkingSpotsResult} (NoParkingSpotsService). Sent like search.NearbyParkingSpotsReq.
 * The API name is inferred (no source names it): from the class name and the form of its twin
 * search.NearbyParkingSpotsReq (htw.l.parkSpot).
 */
@KopApi(api = "htw.l.noParkSpot", version = "1.0.0", product = "ofo")
public class NearbyNoParkingSpotsReq implements Request<NoParkingSpotsResult> {
    @SerializedName("cityId")
    public int cityId;
    @SerializedName("destLat")
    public double lat;
    @SerializedName("destLng")
    public double lng;
}
