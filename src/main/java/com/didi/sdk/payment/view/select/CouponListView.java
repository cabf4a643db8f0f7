/*
 * Callbacks the coupon presenter drives on the list screen: merge a page into the list, replace
 * the list, and show or hide progress.
 */
package com.didi.sdk.payment.view.select;

import com.didi.sdk.fastframe.view.BaseView;
import com.didi.sdk.payment.entity.CouponInfo;

import java.util.List;

@Deprecated
public interface CouponListView extends BaseView {

    /**
     * 将协议返回列表和列表原有数据合并
     */
    void appendCoupons(List<CouponInfo> coupons);

    /**
     * 使用协议返回列表替换列表原有数据
     */
    void showCoupons(List<CouponInfo> coupons);

    void showProgress();

    void hideProgress();
}
