/*
 * Queries the guide evaluation for an order, vehicle and city; Gson serializes the three fields,
 * and the reply is typed as GuideEvaluateContent.
 */
package com.quavinex.blackhorse.data.guideevaluate;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.o.queryGuideEvaluate", apiVersion = "1.0.0", productId = "ebike")
public class QueryGuideEvaluateReq implements Request<GuideEvaluateContent> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("vehicleId")
    public String vehicleId;

    @SerializedName("cityId")
    public int cityId;

}
