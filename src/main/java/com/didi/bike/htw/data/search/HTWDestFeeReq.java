package com.didi.bike.htw.data.search;

import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 目的地调度费提示: asks for the destination-fee notice of a destination in the city, answered as
 * {@link SearchNotice} (title and content, like HTWDestFeeResponse; HTWSearchViewModel). Sent like
 * {@link NearbyParkingSpotsReq}.
 * The API name is not in the tree yet: the request carries no ApiAnnotation until it is known.
 */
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
