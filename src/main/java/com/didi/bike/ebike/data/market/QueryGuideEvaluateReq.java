package com.didi.bike.ebike.data.market;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Fetches the evaluation prompt for one order and vehicle (the same API as the app's
 * data.guideevaluate.QueryGuideEvaluateReq); bizType is 1 for the first evaluation, 2 for later ones.
 */
@ApiAnnotation(api = "bh.o.queryGuideEvaluate", apiVersion = "1.0.0", productId = "ebike")
public class QueryGuideEvaluateReq implements Request<MarketEvaluateInfo> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("vehicleId")
    public String vehicleId;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("bizType")
    public int bizType;
}
