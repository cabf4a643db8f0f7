/*
 * Shows fee, time and remaining-range information during a ride. On add it takes two view models
 * from the host and observes both. A change to either one re-renders from the latest riding info
 * through showFeeInfo, which picks a coupon tip, a temp-lock fee display or a normal fee display,
 * then builds an optional range tip. It also implements the view's listener callbacks, which
 * report a trace and open the fee-detail or discount web page, using launch or open depending on
 * the app environment.
 */
package com.didi.ride.component.ridinginfo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.bike.utils.FormatUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.riding.RideBHRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.component.ridinginfo.view.RidingInfoView;
import com.didi.ride.util.UrlParamUtil;
import com.didi.ride.util.RideWebUrls;
import com.didi.ride.util.WebUrls;

public class AbsRidingInfoPresenter extends IPresenter<RidingInfoView> implements RidingInfoView.Listener {

    /**
     * Assigned in observeViewModels during onAdd and null before that; getDiscountType and both
     * observers dereference it.
     */
    private RideRidingInfoViewModel ridingInfoViewModel;
    private RideBHRidingViewModel bhRidingViewModel;

    /**
     * Renders whenever the riding info value changes; a null value is ignored by showFeeInfo.
     */
    private Observer<RideRidingInfo> riginInfoObserver = new Observer<RideRidingInfo>() {
        @Override
        public void onChanged(RideRidingInfo rideRidingInfo) {
            onRidingInfoChanged(rideRidingInfo);
        }

        private void onRidingInfoChanged(RideRidingInfo ridingInfo) {
            showFeeInfo(ridingInfo);
        }
    };

    private final Observer<BHState> bhStateObserver = new Observer<BHState>() {
        @Override
        public void onChanged(BHState bhState) {
            onBhStateChanged(bhState);
        }

        // Ignores the new state itself and re-renders from the current riding info, so the
        // temp-lock check in showFeeInfo picks up the new state. This works because
        // ridingInfoViewModel is assigned before this observer is registered.
        private void onBhStateChanged(BHState currBHState) {
            RideRidingInfo ridingInfo = ridingInfoViewModel.getRidingInfo().getValue();
            showFeeInfo(ridingInfo);
        }
    };

    public AbsRidingInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        observeViewModels();
    }

    private void observeViewModels() {
        ridingInfoViewModel = ViewModelHelper.getViewModel(getHost(), RideRidingInfoViewModel.class);
        ridingInfoViewModel.getRidingInfo().observe(getHost(), riginInfoObserver);

        bhRidingViewModel = ViewModelHelper.getViewModel(getHost(), RideBHRidingViewModel.class);
        bhRidingViewModel.getState().observe(getHost(), bhStateObserver);
    }

    private void showFeeInfo(RideRidingInfo ridingInfo) {
        if (ridingInfo == null) {
            return;
        }

        // With free time left, only the coupon tip is shown and the fee, time and range views are
        // not updated.
        if (ridingInfo.usableFreeTime > 0) {
            // 用劵抵扣时间
            mView.showRideCardTip(ridingInfo.rideCardTip);
        } else {
            // 骑行后计费
            String feeTitle;
            String feeDescTitle;
            String feeDesc;
            String totalFeeDesc;
            long time;

            String timeTip;
            boolean isTipDistance;
            boolean tempLocked;

            // Separate temp-lock billing applies only when the view model reports temp-locked and
            // tempLockChargeAlone is exactly 1; otherwise the normal riding fee and feeTime are
            // shown.
            if (bhRidingViewModel.isTempLocked() && ridingInfo.tempLockChargeAlone == 1) {
                // 临时锁车独立计费
                feeDescTitle = mContext.getString(R.string.ride_riding_info_lock_time);
                feeTitle = mContext.getString(R.string.ride_riding_info_lock_fee);
                time = ridingInfo.tempLockFeeTime;
                // Costs are in cents and are formatted to yuan. The total line uses realCost,
                // while the main figure shows only the temp-lock cost.
                feeDesc = FormatUtils.formatCentsToYuan(ridingInfo.tempLockCost);
                totalFeeDesc = mContext.getString(R.string.ride_riding_total_fee_format, FormatUtils.formatCentsToYuan(ridingInfo.realCost));
                mView.showFeeInfo(feeTitle, feeDesc, totalFeeDesc);
                tempLocked = true;
            } else {
                feeDescTitle = mContext.getString(R.string.ride_riding_info_riding_time);
                feeTitle = mContext.getString(R.string.ride_riding_info_riding_fee);
                time = ridingInfo.feeTime;
                feeDesc = FormatUtils.formatCentsToYuan(ridingInfo.realCost);
                mView.showFeeDetail(feeTitle, feeDesc, ridingInfo.rideCardTip);
                tempLocked = false;
            }

            timeTip = null;
            if (ridingInfo.bhRidingInfo != null) {
                String curAmount = ridingInfo.bhRidingInfo.batteryText;

                int meter = 0;
                // Rounds canRidingDist / 1000 up to a whole number: 2500 gives 2 + 1 = "3", 3000
                // gives "3", and 0 gives "0".
                if (ridingInfo.bhRidingInfo.canRidingDist % 1000 != 0) {
                    meter = 1;
                }

                String distance = (ridingInfo.bhRidingInfo.canRidingDist / 1000 + meter) + "";
                // When battery text is present, it goes before the range text with one space
                // between them.
                if (!TextUtils.isEmpty(curAmount)) {
                    timeTip = curAmount + " " + mContext.getString(R.string.ride_can_riding_distance_format, distance);
                } else {
                    timeTip = mContext.getString(R.string.ride_can_riding_distance_format, distance);
                }
            }

            // timeTip stays null when bhRidingInfo is null, so the view is told there is no
            // distance tip.
            isTipDistance = !TextUtils.isEmpty(timeTip);

            mView.showRidingInfo(tempLocked, feeDescTitle, time, isTipDistance, timeTip);

        }

        // An exposure trace is sent on every render that carries a card tip, in either branch. Its
        // page value comes from getDiscountType.
        if (ridingInfo.rideCardTip != null) {
            RideTrace.create("qj_didi_riding_discount_sw")
                    .addParam("page", getDiscountType())
                    .addParam("type", ridingInfo.rideCardTip.type)
                    .report();
        }

    }

    /**
     * 查看费用详情
     */
    @Override
    public void openFeeDetail() {
        RideTrace.create("ride_feeDetail_ck")
                .addParam("page", 1)
                .report();
        WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
        // Only the "bike" biz type uses the HT order and the HTW fee URL; every other biz type
        // takes the BH order path.
        if ("bike".equals(RideRouter.getInstance().getBizType())) {
            HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
            params.url = RideWebUrls.getRidingFeeDetailHTW(String.valueOf(order.getOrderId()));
            params.showRefresh = false;

            RideTrace.create("ride_riding_bubble_ck").addHtwParams().addOrderParams().report();
        } else {
            BHOrder order = RideOrderManager.getInstance().getCurrentBhOrder();
            String orderId = order.getOrderId();
            String bikeId = order.getBikeId();
            // The riding type comes from getRidingType, so subclasses can change the cost page
            // query.
            params.url = WebUrls.getCostPageUrl(orderId, order.cityExtId, bikeId, getRidingType());
            params.showRefresh = false;

            RideTrace.create("ride_riding_bubble_ck").addBhParams().report();
        }

        // The standalone app environment uses launch; every other environment uses open.
        if (AmmoxServiceManager.getInstance().getService(AppEnvService.class).getAppEnv() ==
                AppEnvService.AppEnv.INDEPENDENT_APP) {
            BizServices.getWebView().launch(mContext, params);
        } else {
            BizServices.getWebView().open(mContext, params);
        }
    }

    /**
     * 打开优惠页面
     */
    @Override
    public void openDiscountPage(String url, int discountType) {
        RideTrace.create("qj_didi_riding_discount_ck")
                .addParam("page", getDiscountType())
                .addParam("type", discountType)
                .report();
        WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
        // The discount URL gets the biz-card parameter added before it is opened.
        params.url = UrlParamUtil.appendBizCard(url);
        if (AmmoxServiceManager.getInstance().getService(AppEnvService.class).getAppEnv() ==
                AppEnvService.AppEnv.INDEPENDENT_APP) {
            BizServices.getWebView().launch(mContext, params);
        } else {
            BizServices.getWebView().open(mContext, params);
        }
    }

    /**
     * Maps the current riding info to the trace page code, following the branches of showFeeInfo:
     * no info gives 0, free time above 0 gives 2, and anything else gives 3.
     */
    private int getDiscountType() {
        RideRidingInfo ridingInfo = ridingInfoViewModel.getRidingInfo().getValue();
        int page;
        if (ridingInfo == null) {
            page = 0;
        } else if (ridingInfo.usableFreeTime > 0) {
            page = 2;
        } else {
            page = 3;
        }
        return page;
    }

    /**
     * Default riding type, passed to the BH cost page URL.
     */
    protected int getRidingType() {
        return 1;
    }
}
