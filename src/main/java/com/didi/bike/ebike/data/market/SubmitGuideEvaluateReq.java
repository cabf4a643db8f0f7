package com.didi.bike.ebike.data.market;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Submits the answer to an evaluation prompt (the same API as the app's
 * data.guideevaluate.SubmitGuideEvaluateReq); questionId, preOrderEvaluateId and scene are sent as
 * the prompt gave them. No body is read back.
 */
@ApiAnnotation(api = "bh.o.submitGuideEvaluate", apiVersion = "1.0.0", productId = "ebike")
public class SubmitGuideEvaluateReq implements Request<Void> {

    @SerializedName("answerId")
    public long answerId;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("questionId")
    public long questionId;

    @SerializedName("preOrderEvaluateId")
    public long preOrderEvaluateId;

    @SerializedName("scene")
    public long scene;

    @SerializedName("vehicleId")
    public String vehicleId;

    @SerializedName("bizType")
    public int bizType;
}
