/*
 * Queries operating regions at a lat/lng point for a city and lock type, and is typed to return
 * OperateRegionList.
 */
package com.quavinex.blackhorse.data.home;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.htw.data.home.OperateRegionList;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.l.opRegion", apiVersion = "1.0.0", productId = "ofo")
public class OperateRegionReq implements Request<OperateRegionList> {

    /**
     * Defaults to -1, which is sent unchanged when the caller has no region version to report.
     */
    @SerializedName("clientRegionVersion")
    public long clientRegionVersion = -1;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("cityId")
    public int cityId;
    @SerializedName("lockType")
    public int lockType;

}
