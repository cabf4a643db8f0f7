/*
 * Reports an unlock for an order in a city, with the vehicle id. bikeId is sent under the key
 * vehicleId.
 */
package com.quavinex.blackhorse.data.unlock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.o.assistUnlockReport", apiVersion = "1.0.0", productId = "ebike")
public class UnlockReportReq implements Request<UnlockReport> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("vehicleId")
    public String bikeId;

}
