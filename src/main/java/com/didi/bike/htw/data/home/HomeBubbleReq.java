/*
 * Request for the htw.fa.homeBikeRelated API, answered with HomeBubble; it sends the point's
 * coordinates, city, client region version and a dataType starting at 1.
 */
package com.didi.bike.htw.data.home;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(name = "htw.fa.homeBikeRelated", version = "1.0.0", biz = "ofo")
public class HomeBubbleReq implements Request<HomeBubble> {

    @SerializedName("dataType")
    public int dataType = 1;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("clientRegionVersion")
    public int clientRegionVersion;

    @SerializedName("pointLat")
    public double lat;

    @SerializedName("pointLng")
    public double lng;
}
