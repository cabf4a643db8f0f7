/*
 * Request for the searchDestV2 API of the ebike product, with fields lat, lng and cityId. Its type
 * argument names UnlockSearchDest as the reply type.
 */
package com.didi.bike.ebike.data.search;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.l.searchDestV2", apiVersion = "1.0.0", productId = "ebike")
public class UnlockSearchDestReq implements Request<UnlockSearchDest> {
    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("cityId")
    public int cityId;
}
