package com.didi.didipay.pay.listenter;

import com.didi.didipay.pay.model.DidipayCouponInfo;

/**
 * What the pay main view asks its presenter for.
 */
public interface MainViewCallback {

    void gotoCardListPage();

    void gotoCouponPage(DidipayCouponInfo couponInfo);

    void updateCouponPage(DidipayCouponInfo couponInfo);

    void doPay();

    void getCouponInfo();

    /** selectState is "1" when the option is selected, else "0". */
    void updateChangeInfo(String selectState);

    void openProtocolPage(String url);

    void onClose();
}
