package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.anno.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

/**
 * Result is BeginRecoverResult.
 */
@ApiAnnotation(a = "htw.o.beginRecover", b = "1.0.0", c = "ofo")
public class BeginRecoverReq implements Request<BeginRecoverResult> {
    /**
     * Unlike other order requests, orderId is sent as a string.
     */
    @SerializedName(value = "orderId")
    public String orderId;

    @SerializedName(value = "sceneType")
    public int sceneType;
}
