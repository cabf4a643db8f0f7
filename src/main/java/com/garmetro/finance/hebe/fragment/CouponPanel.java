package com.garmetro.finance.hebe.fragment;

import com.garmetro.finance.hebe.net.response.HebeOrderInfo;

import java.util.List;

/**
 * The host's coupon list, which the pay panel fills from the order and whose choice page it opens.
 */
public interface CouponPanel {
    void showCouponPanel();

    void addCoupons(List<HebeOrderInfo.Discount> coupons);

    void addCoupon(HebeOrderInfo.Discount coupon);

    void selectCoupon(HebeOrderInfo.Discount coupon);

    List<HebeOrderInfo.Discount> getCoupons();
}
