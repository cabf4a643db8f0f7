/*
 * Request to cancel a booking, sent with the booking's order id and the city id. It is typed with
 * CancelBookVehicle as its reply.
 */
package com.quavinex.blackhorse.data.unlock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.o.cancelBook", apiVersion = "1.0.0", productId = "ebike")
public class CancelBookVehicleReq implements Request<CancelBookVehicle> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("cityId")
    public int cityId;

}
