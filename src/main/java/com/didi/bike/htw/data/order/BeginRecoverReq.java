/*
 * Kop request for the htw.o.beginRecover API, sending an order id and scene type and answered by
 * BeginRecoverResp.
 */
package com.didi.bike.htw.data.order;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "htw.o.beginRecover", version = "1.0.0", product = "ofo")
public class BeginRecoverReq implements Request<BeginRecoverResp> {

    @SerializedName("orderId") String orderId;
    @SerializedName("sceneType") int sceneType;

}
