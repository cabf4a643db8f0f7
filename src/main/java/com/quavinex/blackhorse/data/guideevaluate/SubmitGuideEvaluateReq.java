/*
 * Submits an answer to a guide evaluation; it is typed with Void, so no response body is modeled.
 */
package com.quavinex.blackhorse.data.guideevaluate;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.o.submitGuideEvaluate", apiVersion = "1.0.0", productId = "ebike")
public class SubmitGuideEvaluateReq implements Request<Void> {

    @SerializedName("answerId")
    public long answerId;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("orderId")
    public long orderId;

    /**
     * questionId, preOrderEvaluateId and scene share their names with fields of
     * GuideEvaluateContent, which QueryGuideEvaluateReq returns.
     */
    @SerializedName("questionId")
    public long questionId;

    @SerializedName("preOrderEvaluateId")
    public long preOrderEvaluateId;

    @SerializedName("scene")
    public int scene;

    @SerializedName("vehicleId")
    public String vehicleId;
}
