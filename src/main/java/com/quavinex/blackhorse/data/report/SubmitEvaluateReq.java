package com.quavinex.blackhorse.data.report;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.annotation.ApiRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Submits an evaluation for an order; labels travel as a single string, not as a list.
 */
@ApiRequest(name = "bh.o.submitPassEvaluate", version = "1.0.0")
public class SubmitEvaluateReq implements Request<SubmitEvaluateResp> {
    @SerializedName("orderId")
    public long orderId;
    @SerializedName("labels")
    public String labels;
    @SerializedName("writeContent")
    public String writeContent;
}
