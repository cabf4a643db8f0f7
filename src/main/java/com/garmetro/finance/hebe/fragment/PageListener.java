package com.garmetro.finance.hebe.fragment;

import com.garmetro.finance.hebe.net.response.HebeOrderInfo;

/**
 * What the pay page's fragments ask their host: how the payment is made (wallet type 32
 * password-free, 33 with the password) and the coupon chosen.
 */
public interface PageListener {
    byte getWalletType();

    HebeOrderInfo.Discount getSelectedCoupon();
}
