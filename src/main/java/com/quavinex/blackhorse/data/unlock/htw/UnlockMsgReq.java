/*
 * Request to htw.r.unlockMsg for a vehicle on an order, answered with an UnlockMsgResponse.
 */
package com.quavinex.blackhorse.data.unlock.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.r.unlockMsg", apiVersion = "1.0.0", productId = "ofo")
public class UnlockMsgReq implements Request<UnlockMsgResponse>
{
    @SerializedName("vehicleId")
    public String vehicleId;//车辆ID

    @SerializedName("orderId")
    public long orderId;//订单ID
}
