/*
 * Reports a temporary unlock for an order in a city, together with the vehicle id.
 */
package com.quavinex.blackhorse.data.unlock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.o.assistTempUnlockReport", apiVersion = "1.0.0", productId = "ebike")
public class TempUnlockReportReq implements Request<TempUnlockReport> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("cityId")
    public int cityId;

    /**
     * The wire key is vehicleId, even though the Java field is named bikeId.
     */
    @SerializedName("vehicleId")
    public String bikeId;

}
