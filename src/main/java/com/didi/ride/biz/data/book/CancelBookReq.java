/*
 * Request body for the bh.o.cancelBook KOP call. The Request type parameter makes the reply parse
 * as CancelBookResult.
 */
package com.didi.ride.biz.data.book;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(
        api = "bh.o.cancelBook",
        version = "1.0.0",
        product = "ofo"
)
public class CancelBookReq implements Request<CancelBookResult> {
    @SerializedName("orderId") public long orderId;
    @SerializedName("cityId") public int cityId;
}
