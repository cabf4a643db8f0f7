/*
 * Request to htw.o.assistUnlockReport that reports an assisted unlock for an order, vehicle and
 * city, with no response body.
 */
package com.quavinex.blackhorse.data.unlock.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.o.assistUnlockReport", apiVersion = "1.0.0", productId = "ofo")
public class UnlockReportReq implements Request<Void>
{
    @SerializedName("orderId")
    public long orderId;//订单ID

    /**
     * The field bikeId is sent under the JSON key vehicleId.
     */
    @SerializedName("vehicleId")
    public String bikeId;//车辆ID

    @SerializedName("cityId")
    public int cityId;
}
