package com.didi.bike.htw.data.search.noparking;

import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 周边禁停区: the no-parking areas around a point of the city, answered as
 * {@link NoParkingSpotsResult} (NoParkingSpotsService). Sent like search.NearbyParkingSpotsReq.
 * The API name is not in the tree yet: the request carries no ApiAnnotation until it is known.
 */
public class NearbyNoParkingSpotsReq implements Request<NoParkingSpotsResult> {
    @SerializedName("cityId")
    public int cityId;
    @SerializedName("destLat")
    public double lat;
    @SerializedName("destLng")
    public double lng;
}
