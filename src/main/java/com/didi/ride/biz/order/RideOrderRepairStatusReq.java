package com.didi.ride.biz.order;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * The review state of the fault the rider reported for an order. The API name is that of the
 * request, in the order module of hm.o.orderDetail.
 */
@KopApi(api = "hm.o.orderRepairStatus", product = "ofo", version = "1.0.0")
public class RideOrderRepairStatusReq implements Request<RideOrderRepairStatusResp> {

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("cityId")
    public int cityId;
}
