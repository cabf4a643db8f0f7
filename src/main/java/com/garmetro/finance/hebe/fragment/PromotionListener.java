package com.garmetro.finance.hebe.fragment;

import com.garmetro.finance.hebe.net.response.HebeOrderInfo;

import java.util.List;

/**
 * What the coupon choice page asks its host: the coupons, the one chosen, and going back.
 */
public interface PromotionListener {
    List<HebeOrderInfo.Discount> getPromotions();

    HebeOrderInfo.Discount getSelectedPromotion();

    void onBack();
}
