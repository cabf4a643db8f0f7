/*
 * Request that reports an unlock failure for an order to hm.o.unlockFail and expects no response
 * body (Void).
 */
package com.quavinex.blackhorse.data.unlock;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "hm.o.unlockFail", apiVersion = "1.0.0", productId = "ofo")
public class RideUnlockFailReq implements Request<Void>
{
    @SerializedName("orderId")
    public long orderId;

    /**
     * Has no default here, unlike RideUnlockConfigReq, so it is sent as 0 unless set.
     */
    @SerializedName("bizType")
    public int bizType;
}
