package com.didi.bike.htw.data.search;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 目的地调度费提示: asks for the destination-fee notice of a destination in the city, answered as
 * {@link SearchNotice} (title and content, like HTWDestFeeResponse; HTWSearchViewModel). Sent like
 * {@link NearbyParkingSpotsReq}.
 * The API name is inferred (no source names it): from the class name and the form of
 * NearbyParkingSpotsReq (htw.l.parkSpot), which the same search sends.
 */
@KopApi(api = "htw.l.destFee", version = "1.0.0", product = "ofo")
public class HTWDestFeeReq implements Request<SearchNotice> {
    @SerializedName("cityId")
    public int cityId;
    @SerializedName("destLat")
    public double destLat;
    @SerializedName("destLng")
    public double destLng;
    @SerializedName("lockType")
    public int lockType;
}
