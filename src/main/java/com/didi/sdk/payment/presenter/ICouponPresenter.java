/*
 * Declares the coupon loading calls, each taking the pay parameters and a next value for the
 * request.
 */
package com.didi.sdk.payment.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter2;
import com.didi.sdk.payment.DidiPayData;

@Deprecated
public interface ICouponPresenter extends IPresenter2 {
    void fetchCoupons(DidiPayData.Param param, String next);

    void loadCouponPage(DidiPayData.Param param, String next);
}
