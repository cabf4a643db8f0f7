package com.quavinex.blackhorse.data.report;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.annotation.ApiRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Request to query evaluation content for one order, scoped to a city.
 */
@ApiRequest(name = "bh.o.queryEvaluateContent", version = "1.0.0")
public class EvaluateContentReq implements Request<EvaluateContentResp> {
    @SerializedName("orderId")
    public long orderId;
    @SerializedName("cityId")
    public int cityId;
}
