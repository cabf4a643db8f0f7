/*
 * Asks for live ride info by order id and city id; the annotation names the API and product, and
 * the reply type is RidingInfo.
 */
package com.quavinex.blackhorse.data.riding;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.c.r.queryRidingInfo", apiVersion = "1.0.0", productId = "ebike")
public class RidingInfoReq implements Request<RidingInfo> {
    @SerializedName("orderId") public long orderId;
    @SerializedName("cityId") public int cityId;
}
