package com.didi.ride.biz.data.reduction;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Asks whether a finished order gets the poor-experience fee reduction. The API name is that of
 * the request, in the order module of hm.o.orderDetail.
 */
@KopApi(api = "hm.o.poorExpReduction", product = "ofo", version = "1.0.0")
public class RidePoorExpReductionReq implements Request<RidePoorExpReduction> {

    @SerializedName("orderId")
    public long orderId;
}
