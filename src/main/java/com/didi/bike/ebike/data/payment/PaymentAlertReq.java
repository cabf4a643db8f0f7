/*
 * Request for the payment-success popup, typed by Request<PaymentAlert> so its reply is read as a
 * PaymentAlert; cityId and orderId are serialized under their own names.
 */
package com.didi.bike.ebike.data.payment;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 支付成功提示
 */
@ApiAnnotation(a = "bh.c.endServicePopup", b = "1.0.0", c = "ebike")
public class PaymentAlertReq implements Request<PaymentAlert> {
    @SerializedName("cityId")
    public long cityId;
    @SerializedName("orderId")
    public long orderId;
}
