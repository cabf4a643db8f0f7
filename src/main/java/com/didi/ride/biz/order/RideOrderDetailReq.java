package com.didi.ride.biz.order;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * The details of one order, looked up by its id under the given business type (the same API as
 * the app's RideOrderDetailReq, answered as this package's RideOrderDetailResp).
 */
@KopApi(api = "hm.o.orderDetail", product = "ofo", version = "1.0.0")
public class RideOrderDetailReq implements Request<RideOrderDetailResp> {

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("orderId")
    public long orderId;
}
