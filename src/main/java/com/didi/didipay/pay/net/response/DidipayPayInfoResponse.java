package com.didi.didipay.pay.net.response;

import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.google.gson.annotations.SerializedName;

/**
 * The cashier data of an order.
 */
public class DidipayPayInfoResponse extends DidipayBaseResponse {
    @SerializedName("data")
    public DidipayGetPayInfo payInfo;
}
