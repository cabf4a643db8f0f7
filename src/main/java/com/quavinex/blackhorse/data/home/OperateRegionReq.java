package com.quavinex.blackhorse.data.home;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.anno.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(a = "htw.l.opRegion", b = "1.0.0", c = "ofo")
public class OperateRegionReq implements Request<OperateRegionList> {

    @SerializedName("clientRegionVersion")
    public long clientRegionVersion = -1;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("cityId")
    public int cityId;
    /**
     * Lock type is sent alongside the city and position.
     */
    @SerializedName("lockType")
    public int lockType;

}
