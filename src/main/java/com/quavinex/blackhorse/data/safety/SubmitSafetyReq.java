/*
 * Request body for the safety submit call. It has the same fields as AckSafetyReq except tag, and
 * it is typed with SubmitSafety as its reply.
 */
package com.quavinex.blackhorse.data.safety;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "dss.xuanwu.hm.submitSafety", apiVersion = "1.0.0", productId = "safety")
public class SubmitSafetyReq implements Request<SubmitSafety> {

    @SerializedName("vehicleId")
    public String vehicleId;
    @SerializedName("passengerId")
    public String passengerId;
    @SerializedName("alertId")
    public String alertId;
    @SerializedName("vlng")
    public double vlng;
    @SerializedName("vlat")
    public double vlat;
}
