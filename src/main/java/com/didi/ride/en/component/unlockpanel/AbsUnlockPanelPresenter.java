/*
 * Shared base for the unlock panel. Each of the three phases (unlocking, success, fail) posts a
 * status to UnlockStatusViewModel and looks up the city's unlock config for the current order
 * type. It then rebuilds panelModel from the matching section, hands it to the view and reports a
 * trace through the subclass's trackEvent. onAdd must run first, because it stores the bundle,
 * resolves orderType, requests the unlock config and fetches the view models the phase methods
 * use. requestRidingInfo schedules serviceRunnable to open the on-service page after the free
 * time, and onRemove cancels that pending launch. Subclasses supply the biz type number and how
 * events are tracked.
 */
package com.didi.ride.en.component.unlockpanel;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.tips.UnlockNoticeViewModel;
import com.didi.bike.htw.data.cityconfig.UnlockPanelConfig;
import com.didi.bike.htw.data.cityconfig.UnlockStateConfig;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.data.riding.RideRidingInfoReq;
import com.didi.ride.biz.manager.CityConfigManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.timing.ElapsedTimer;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.util.HandlerUtils;
import com.didi.security.wireless.adapter.SecurityEventReporter;
import com.didi.ride.component.unlockpanel.RidePanelModel;

public abstract class AbsUnlockPanelPresenter extends IPresenter<UnlockPanelView> {

    protected UnlockNoticeViewModel unlockNoticeViewModel;
    protected Bundle bundle;
    /**
     * Set in onAdd from the bundle and used for every unlock config request and lookup.
     */
    protected int orderType;
    private UnlockStatusViewModel unlockStatusViewModel;

    /**
     * Opens the ride_on_service page with an empty bundle; it is posted with a delay by
     * requestRidingInfo and does nothing if no business context exists when it runs.
     */
    protected Runnable serviceRunnable = new Runnable() {
        @Override
        public void run() {
            if (getBusinessContext() != null) {
                Bundle bundle = new Bundle();
                RideRouter.getInstance().startPage(getBusinessContext(), "ride_on_service", bundle);
            }
        }
    };

    /**
     * Replaced with a new instance when a phase has no config, otherwise updated in place, so an
     * educationConfig set earlier can remain.
     */
    protected RidePanelModel panelModel = new RidePanelModel();

    public AbsUnlockPanelPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        this.bundle = bundle;
        unlockNoticeViewModel = ViewModelHelper.getViewModel(getHost(), UnlockNoticeViewModel.class);
        orderType = RideBizUtil.getCurrentBiz(bundle);
        // The phase methods read this config back with getUnlockPanelConfig and fall back to an
        // empty panel whenever that lookup returns null.
        CityConfigManager.getInstance().requestUnlockConfig(mContext, orderType);
        unlockStatusViewModel = ViewModelHelper.getViewModel(getHost(), UnlockStatusViewModel.class);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Cancels a service page launch still waiting from requestRidingInfo so it cannot fire
        // after the component is removed.
        HandlerUtils.removeCallbacks(serviceRunnable);
    }

    /**
     * Besides the panel update, it records a second mark on ElapsedTimer before tracking, so the
     * time parameter read by the subclasses' trackEvent reflects this mark, and it reports an
     * unlock start security event with the order id.
     */
    protected void startUnlocking(boolean showEducation) {
        unlockStatusViewModel.postUnlockStatus(UnlockStatusViewModel.UnlockStatus.UNLOCKING);
        UnlockStateConfig config = CityConfigManager.getInstance().getUnlockPanelConfig(mContext, orderType);

        // With no city config the panel is reset and showEducation has no effect; with a config,
        // the unlocking section is applied and its education config is always copied.
        if (config == null) {
            updatePanel(null, showEducation);
        } else {
            updatePanel(config.unlocking, true);
        }

        mView.showUnlocking(panelModel);

        //行程埋点
        ElapsedTimer.getInstance().recordSecondMark();

        // 行程埋点
        trackEvent("ride_unlocking_sw");

        // 解锁打点
        SecurityEventReporter.report("bike_unlock_start", String.valueOf(RideOrderManager.getInstance().getOrderId()));
    }

    protected void onUnlockSuccess(boolean showEducation) {
        // Success posts FREE_CHARGE as the status, and the unlockSuc section of the config feeds
        // the panel.
        unlockStatusViewModel.postUnlockStatus(UnlockStatusViewModel.UnlockStatus.FREE_CHARGE);
        UnlockStateConfig config = CityConfigManager.getInstance().getUnlockPanelConfig(mContext, orderType);

        if (config == null) {
            updatePanel(null, showEducation);
        } else {
            updatePanel(config.unlockSuc, true);
        }

        mView.showUnlockSuccess(panelModel);
        trackEvent("ride_success_sw");
    }

    protected void onUnlockFail(boolean showEducation) {
        unlockStatusViewModel.postUnlockStatus(UnlockStatusViewModel.UnlockStatus.UNLOCK_FAIL);
        UnlockStateConfig config = CityConfigManager.getInstance().getUnlockPanelConfig(mContext, orderType);

        if (config == null) {
            updatePanel(null, showEducation);
        } else {
            updatePanel(config.unlockFail, true);
        }
        mView.showUnlockFail(panelModel);
        trackEvent("ride_fail_sw");
    }

    /**
     * Example: a config with functionContent "A" and operationSource "B" sets functionText to "A"
     * and topTips to "B", and educationConfig changes only when showEducation is true. topTips is
     * posted to the notice view model in both branches, including the fresh model's value after a
     * reset.
     */
    protected void updatePanel(UnlockPanelConfig panelConfig, boolean showEducation) {
        if (panelConfig == null) {
            panelModel = new RidePanelModel();
        } else {
            panelModel.functionText = panelConfig.functionContent;
            panelModel.topTips = panelConfig.operationSource;
            if (showEducation) {
                panelModel.educationConfig = panelConfig.educationConfig;
            }
        }
        unlockNoticeViewModel.getNoticeData().postValue(panelModel.topTips);
    }

    protected void requestRidingInfo() {
        // Sends the last known location's city id, the current order id and the subclass's biz
        // type.
        int outCityId = BizServices.getLocation().getLastLocation().cityId;
        RideRidingInfoReq req = new RideRidingInfoReq();
        req.bizType = getBizType();
        req.orderId = RideOrderManager.getInstance().getOrderId();
        req.cityId = outCityId;
        BizServices.getKop().request(req, new KopCallback<RideRidingInfo>() {
            @Override
            public void onSuccess(RideRidingInfo ridingInfo) {
                // A free time of 0 is treated as 5, so the delay becomes 5 * 1000 = 5000; a free
                // time of 30 gives 30000. A failed request schedules nothing.
                if (ridingInfo.usableFreeTime == 0) {
                    ridingInfo.usableFreeTime = 5;
                }
                HandlerUtils.postDelayed(serviceRunnable, ridingInfo.usableFreeTime * 1000);
            }

            @Override
            public void onFailure(int errno, String errmsg) {

            }
        });
    }

    protected int getFromType() {
        // Returns 0 before onAdd has stored a bundle or when the bundle has no key_from_type.
        if (bundle == null) {
            return 0;
        }
        return bundle.getInt("key_from_type", 0);
    }

    // 将来源类型转换为埋点中的 source 值
    protected int mapBizType(int type) {
        // Example: 3 maps to 4 and 4 maps to 3, 5 maps to 0, and any value outside 1 to 5,
        // including the default 0 from getFromType, maps to 5.
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 3;
            case 5:
                return 0;
            default:
                return 5;
        }
    }

    /**
     * Subclasses report the given event name with their own attributes.
     */
    protected abstract void trackEvent(String type);

    /**
     * Number sent as bizType in the riding info request.
     */
    protected abstract int getBizType();
}
