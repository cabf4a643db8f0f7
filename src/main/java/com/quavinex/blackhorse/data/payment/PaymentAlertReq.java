/*
 * Request with order and city ids, typed to the PaymentAlert response and tagged by KopApi with an
 * API name and version.
 */
package com.quavinex.blackhorse.data.payment;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.c.endServicePopup", version = "1.0.0")
public class PaymentAlertReq implements Request<PaymentAlert> {
    @SerializedName("orderId")
    public long orderId;
    @SerializedName("cityId")
    public long cityId;
}
