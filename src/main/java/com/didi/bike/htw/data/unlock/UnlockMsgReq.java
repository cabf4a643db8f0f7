/*
 * Request for the unlock message call. It sends the order id, and the vehicle id as a string. Its
 * reply is UnlockMsgResponse with repair questions.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.r.unlockMsg",
        apiVersion = "1.0.0",
        productId = "ofo"
)
public class UnlockMsgReq implements Request<UnlockMsgResponse> {
    /**
     * 订单Id
     */
    @SerializedName("orderId")
    public long orderId;

    /** 5位车把号 ebike 是车辆编号*/
    @SerializedName("vehicleId")
    public String vehicleId;

}
