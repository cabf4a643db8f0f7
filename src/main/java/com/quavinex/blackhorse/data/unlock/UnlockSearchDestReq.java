/*
 * Request with a latitude, longitude and city id, typed to the UnlockSearchDest response, which
 * RegionDetailData also carries.
 */
package com.quavinex.blackhorse.data.unlock;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.l.searchDestV2", version = "1.0.0")
public class UnlockSearchDestReq implements Request<UnlockSearchDest> {
    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("cityId")
    public int cityId;
}
