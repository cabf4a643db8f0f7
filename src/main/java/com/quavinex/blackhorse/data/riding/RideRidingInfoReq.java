/*
 * Request body for "hm.fa.queryRidingInfo". It names the ride by orderId and also sends
 * passengerId, bizType and cityId. Its reply is typed as RideRidingInfo.
 */
package com.quavinex.blackhorse.data.riding;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "hm.fa.queryRidingInfo", apiVersion = "1.0.0", productId = "ofo")
public class RideRidingInfoReq implements Request<RideRidingInfo> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("passengerId")
    public long passengerId;

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("cityId")
    public int cityId;

}
