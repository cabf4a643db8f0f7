package com.quavinex.blackhorse.data.unlock;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.annotation.ApiRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Destination search for a coordinate; the reply parses into UnlockSearchDest.
 */
@ApiRequest(name = "bh.l.searchDestV2", version = "1.0.0")
public class UnlockSearchDestReq implements Request<UnlockSearchDest> {
    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("cityId")
    public int cityId;
}
