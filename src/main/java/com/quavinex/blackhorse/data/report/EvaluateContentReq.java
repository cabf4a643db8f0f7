/*
 * Request with order and city ids, typed to the EvaluateContentRsp response and tagged by KopApi
 * with an API name and version.
 */
package com.quavinex.blackhorse.data.report;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.o.queryEvaluateContent", version = "1.0.0")
public class EvaluateContentReq implements Request<EvaluateContentRsp> {
    @SerializedName("orderId")
    public long orderId;
    @SerializedName("cityId")
    public int cityId;
}
