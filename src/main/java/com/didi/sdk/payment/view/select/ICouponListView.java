/*
 * Declares what a coupon list screen must support: replacing or appending its coupons, marking one
 * coupon as chosen, and being told when a refresh or a load has finished.
 */
package com.didi.sdk.payment.view.select;

import com.didi.sdk.fastframe.view.IListView;
import com.didi.sdk.payment.entity.CouponInfo;

import java.util.List;

/**
 * 优惠券列表框
 */
@Deprecated
public interface ICouponListView extends IListView {
    /**
     * 设置优惠券列表
     *
     * @param list 优惠券列表
     */
    void setCouponList(List<CouponInfo> list);

    /**
     * 追加优惠券列表
     *
     * @param list 优惠券列表
     */
    void addCouponList(List<CouponInfo> list);

    /**
     * 选择优惠券
     */
    void selectedCoupon(CouponInfo info);

    @Override
    void refreshComplete();

    @Override
    void loadComplete();
}
