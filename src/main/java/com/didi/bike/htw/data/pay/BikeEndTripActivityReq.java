/*
 * Request body for the end-of-trip popup call, whose reply is BikeEndTripActivity. The annotation
 * names the api, product and version, and sets needHwId and needLatLng.
 */
package com.didi.bike.htw.data.pay;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.fa.endTripPop",
        productId = "ofo",
        apiVersion = "1.0.0",
        needHwId = true,
        needLatLng = true
)
public class BikeEndTripActivityReq implements Request<BikeEndTripActivity> {
    @SerializedName("orderId")
    public long orderId;

    @SerializedName("cityId")
    public int cityId;
}
