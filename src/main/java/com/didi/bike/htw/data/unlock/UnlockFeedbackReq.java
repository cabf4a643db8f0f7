/*
 * Request body for the ride feedback question API, typed to an UnlockFeedbackResponse response.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Description 骑行反馈
 */
@ApiAnnotation(name = "htw.r.feedbackQuestion", version = "1.0.0", biz = "ofo")
public class UnlockFeedbackReq implements Request<UnlockFeedbackResponse> {

    /**
     * Only orderId is numeric; the answer, vehicle and question IDs are sent as strings.
     */
    @SerializedName("orderId")
    public long orderId;

    @SerializedName("answerId")
    public String answerId;

    @SerializedName("vehicleId")
    public String vehicleId;

    @SerializedName("questionId")
    public String questionId;

}
