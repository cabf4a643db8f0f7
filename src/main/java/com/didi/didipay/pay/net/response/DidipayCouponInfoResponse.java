package com.didi.didipay.pay.net.response;

import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.google.gson.annotations.SerializedName;

/**
 * A page of coupons for the order.
 */
public class DidipayCouponInfoResponse extends DidipayBaseResponse {
    @SerializedName("data")
    public DidipayCouponInfo couponInfo;
}
