/*
 * Request for the deleteOrder call under the product ofo, naming the order by id and a bizType
 * that is a long here, while TripOrder holds bizType as an int.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "hm.o.deleteOrder", version = "1.0.0", product = "ofo")
public class DeleteOrderReq implements Request<DeleteOrderRsp> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("bizType")
    public long bizType;
}
