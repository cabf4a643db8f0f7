/*
 * Defines what the riding-info presenter asks its view to render: fee info, fee detail, coupon
 * tip, and riding time with range. It also defines the listener the view calls to open the
 * discount or fee-detail page.
 */
package com.didi.ride.component.ridinginfo.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.biz.data.resp.RideCardTip;

/**
 * 骑行中一些基本信息界面
 * 1、计价主标题、优惠券和费率信息
 */
public interface RidingInfoView extends ComponentView {

    /**
     * 显示计费标题以及金额(临时锁车时使用)
     */
    void showFeeInfo(String feeTitle, String feeDesc, String totalFeeDesc);

    /**
     * 显示计价标题、金额以及优惠信息
     */
    void showFeeDetail(String feeTitle, String discountFeeDesc, RideCardTip rideCardTip);

    /**
     * 显示优惠券信息
     */
    void showRideCardTip(RideCardTip rideCardTip);

    /**
     * 显示骑行信息
     */
    void showRidingInfo(boolean tempLocked, String timeTitle, long time, boolean isTipDistance, String distanceTip);

    /**
     * 设置信息按钮监听
     */
    void setListener(Listener listener);

    /**
     * 信息按钮监听
     */
    interface Listener {
        /**
         * AbsRidingInfoPresenter reports discountType as the "type" trace parameter and appends
         * the biz-card parameter to url before opening it.
         */
        void openDiscountPage(String url, int discountType);

        void openFeeDetail();
    }
}
