/*
 * Request submitting an order id with labels and written content, both as single strings, typed to
 * the SubmitEvaluateRsp response.
 */
package com.quavinex.blackhorse.data.report;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.o.submitPassEvaluate", version = "1.0.0")
public class SubmitEvaluateReq implements Request<SubmitEvaluateRsp> {
    @SerializedName("orderId")
    public long orderId;
    @SerializedName("labels")
    public String labels;
    @SerializedName("writeContent")
    public String writeContent;
}
