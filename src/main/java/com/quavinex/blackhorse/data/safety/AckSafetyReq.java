/*
 * Request body for the safety acknowledgement call. The annotation names the endpoint, version and
 * product, and each @SerializedName gives the wire key Gson uses.
 */
package com.quavinex.blackhorse.data.safety;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "dss.xuanwu.hm.ackSafety", apiVersion = "1.0.0", productId = "safety")
public class AckSafetyReq implements Request<AckSafety> {

    @SerializedName("vehicleId")
    public String vehicleId;
    @SerializedName("passengerId")
    public String passengerId;
    @SerializedName("alertId")
    public String alertId;
    @SerializedName("tag")
    public int tag;
    /**
     * Vehicle position as longitude (vlng) and latitude (vlat). These are primitive doubles, so
     * any value left unset is sent as 0.0.
     */
    @SerializedName("vlng")
    public double vlng;
    @SerializedName("vlat")
    public double vlat;
}
