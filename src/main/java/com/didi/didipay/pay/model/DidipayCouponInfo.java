package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A page of coupons; is_last_page "1" says no page follows.
 */
public class DidipayCouponInfo implements Serializable {
    @SerializedName("discount_list")
    public List<DidipayDiscount> discount_list;
    @SerializedName("is_last_page")
    public String is_last_page;
}
