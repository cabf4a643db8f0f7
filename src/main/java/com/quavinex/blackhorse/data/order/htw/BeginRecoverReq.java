/*
 * Request to htw.o.beginRecover carrying an order id and a scene type, answered by
 * BeginRecoverResult.
 */
package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.o.beginRecover", apiVersion = "1.0.0", productId = "ofo")
public class BeginRecoverReq implements Request<BeginRecoverResult> {
    /**
     * The order id is a String here, while the other order requests use a long.
     */
    @SerializedName(value = "orderId")
    public String orderId;

    @SerializedName(value = "sceneType")
    public int sceneType;
}
