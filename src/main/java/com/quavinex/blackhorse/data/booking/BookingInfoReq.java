/*
 * Request for booking info by city and order; the annotation names the API, and implementing
 * Request<BookingInfo> ties the response to BookingInfo.
 */
package com.quavinex.blackhorse.data.booking;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.o.queryBookingInfo", apiVersion = "1.0.0", productId = "ebike")
public class BookingInfoReq implements Request<BookingInfo> {
    @SerializedName("cityId")
    public int cityId;

    @SerializedName("orderId")
    public long orderId;
}
