/*
 * Drives the unlock panel through three states: unlocking, success and failure. Entering each
 * state posts it to a shared UnlockStatusViewModel, copies that state's city unlock config into
 * panelModel, asks the view to render, and sends trace and bus events. onCreate must run first. It
 * reads the business type and vehicle id from the bundle, gets the view models and starts the
 * config fetch that the state methods later read back. After success a subclass calls
 * schedulePolling, whose delayed autoCheckTask runs face recognition when the current order needs
 * it and then opens the riding page. Subclasses supply traceEvent and may override isElementFault.
 */
package com.didi.ride.component.unlockpanel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.tips.UnlockNoticeViewModel;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.htw.data.cityconfig.UnlockConfig;
import com.didi.bike.htw.data.cityconfig.UnlockStateConfig;
import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.manager.CityConfigManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.timing.ElapsedTimer;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.component.recognition.RidePreRidingPresenter;
import com.didi.ride.ui.unlock.UnlockChangedEvent;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.BusUtil;
import com.didi.sdk.util.HandlerUtils;
import com.didi.security.wireless.adapter.SecurityEventReporter;

/**
 * 该类的功能:
 * <li>展示开锁相关面板。</li>
 */
public abstract class AbsUnlockPanelPresenter extends BaseComponentPresenter<UnlockPanelView> {
    /**
     * Receives panelModel.topTips on every applyUnlockConfig call, so anything observing its
     * notice data follows the panel's current config.
     */
    protected UnlockNoticeViewModel unlockNoticeViewModel;
    /**
     * Holds the current panel state; traceRepairCheck reads it back to pick which repair-click
     * event to send.
     */
    protected UnlockStatusViewModel unlockStatusViewModel;

    /**
     * Business type read from the creation bundle; the config fetch and every config lookup use it
     * as the same key.
     */
    protected int unlockType;
    /**
     * Derived from unlockType in onCreate and sent with the UnlockChangedEvent posted by
     * onUnlocking and onUnlockSuccess.
     */
    private boolean isEbike;
    /**
     * Set while the face-recognition flow launched by autoCheckTask is pending, so another run of
     * the task does not launch it a second time; cleared after the result has opened the riding
     * page.
     */
    private boolean isRetrying = false;
    /**
     * The creation bundle, kept for getFromType and subclasses; null until onCreate runs.
     */
    protected Bundle arguments;
    /**
     * One model shared by all states and handed to each view call. applyUnlockConfig overwrites
     * only some fields, so texts from an earlier state stay when the new config is missing.
     */
    protected final RidePanelModel panelModel = new RidePanelModel();

    public AbsUnlockPanelPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = savedInstanceState;
        unlockNoticeViewModel = ViewModelHelper.getViewModel(getActivity(), UnlockNoticeViewModel
                .class);

        unlockType = RideBizUtil.getCurrentBiz(savedInstanceState);
        String vehicleId = savedInstanceState.getString("key_vehicle_id");

        isEbike = RideBizUtil.isEBikeType(unlockType);
        panelModel.ebike = isEbike;

        //  拉取开锁面板配置，用于展示开锁3个状态 UI
        CityConfigManager.getInstance().fetchUnlockConfig(context, unlockType, vehicleId);
        unlockStatusViewModel = ViewModelHelper.getViewModel(getActivity(), UnlockStatusViewModel.class);

        //  设置 Panel 的点击 Listener
        mView.setButtonListeners(this::onRepairClick, this::onScanClick);
    }

    /**
     * Opens the nearby-vehicle view through RideRouter.showVehicles, then traces a click with
     * action 2 in lock-state type 2.
     */
    private void onRepairClick(View view) {
        RideRouter.showVehicles(getBusinessContext());

        int element_fault = isElementFault() ? 1 : 0;
        RideTrace.createEvent("qj_didi_lock_state_ck")
                .putInt("action", 2)
                .putInt("type", 2)
                .putInt("element_fault", element_fault).send();
    }

    /**
     * 扫码点击事件
     */
    private void onScanClick(View view) {
        dismissTipDialog();
        RideRouter.getInstance().startPage(getBusinessContext(), "qrscan");

        int element_fault = isElementFault() ? 1 : 0;
        RideTrace.createEvent("qj_didi_lock_state_ck")
                .putInt("action", 1)
                .putInt("type", 2)
                .putInt("element_fault", element_fault).send();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending autoCheckTask, so it cannot open the riding page or start face
        // recognition after the component is gone.
        HandlerUtils.removeCallbacks(autoCheckTask);
    }

    /**
     * 需要时先做人脸识别，再进入骑行中页面
     */
    protected Runnable autoCheckTask = new Runnable() {
        @Override
        public void run() {
            // The task runs later from the handler; without a business context no page can be
            // opened, so it stops.
            if (getBusinessContext() == null) {
                return;
            }

            BHOrder order = RideOrderManager.getInstance().getCurrentBhOrder();
            // Face recognition runs only when the current order carries face info that
            // needsFaceRecognition accepts; otherwise the riding page opens at once with an empty
            // bundle.
            if (order != null && order.faceRecognitionInfo != null
                    && RidePreRidingPresenter.needsFaceRecognition(order.faceRecognitionInfo)) {
                // 已经在重试，则不需要再重试
                if (isRetrying) {
                    return;
                }

                isRetrying = true;
                RidePreRidingPresenter.launchFlow(order.faceRecognitionInfo,
                        bundle -> onFaceResult(bundle));
            } else {
                openRideService(null);
            }
        }

        // The bundle from the face flow is passed on to the riding page. The flag is cleared only
        // afterwards, so a later run can launch the flow again.
        private void onFaceResult(Bundle bundle) {
            openRideService(bundle);
            isRetrying = false;
        }
    };

    /**
     * With a city config, its unlocking entry is applied and its education config always replaces
     * the current one; without one, an empty config is applied. The elapsed-time mark recorded
     * below is what subclass traces read back as their time value.
     */
    protected void onUnlocking(boolean unlockingEdu) {
        unlockStatusViewModel.postUnlockStatus(UnlockStatusViewModel.UnlockStatus.UNLOCKING);

        UnlockStateConfig unlockStateConfig =
                CityConfigManager.getInstance().getUnlockPanelConfig(context, unlockType);
        if (unlockStateConfig == null) {
            applyUnlockConfig(null, unlockingEdu);
        } else {
            applyUnlockConfig(unlockStateConfig.unlocking, true);
        }
        mView.showUnlocking2(panelModel);

        // 记录开锁中的时间点
        ElapsedTimer.getInstance().recordSecondMark();

        // 开锁中
        traceEvent("ride_unlocking_sw");


        // Reports the unlock start with the current order id as text.
        SecurityEventReporter.report(
                "bike_unlock_start", String.valueOf(RideOrderManager.getInstance().getOrderId()));

        //通知开锁状态变化
        BusUtil.post(new UnlockChangedEvent(0, isEbike));

        int element_fault = isElementFault() ? 1 : 0;
        // Lock-state type is 0 here, 1 on success and 2 in reportUnlockFailed, so the three states
        // can be told apart in this event.
        RideTrace.createEvent("qj_didi_lock_state_sw")
                .putInt("type", 0)
                .putInt("element_fault", element_fault).send();
    }

    /**
     * 开锁成功
     */
    protected void onUnlockSuccess(boolean unlockingEdu) {
        // Success is posted as FREE_CHARGE; traceRepairCheck treats that status as the success
        // case.
        unlockStatusViewModel.postUnlockStatus(UnlockStatusViewModel.UnlockStatus.FREE_CHARGE);

        UnlockStateConfig unlockStateConfig =
                CityConfigManager.getInstance().getUnlockPanelConfig(context, unlockType);
        if (unlockStateConfig == null) {
            applyUnlockConfig(null,
                    unlockingEdu);
        } else {
            applyUnlockConfig(unlockStateConfig.unlockSuc, true);
        }

        mView.showUnlockSuccess(panelModel);

        traceEvent("ride_success_sw");

        // Bus event code 1 marks success, next to 0 for unlocking and 2 in reportUnlockFailed.
        BusUtil.post(new UnlockChangedEvent(1, isEbike));

        int element_fault = isElementFault() ? 1 : 0;
        RideTrace.createEvent("qj_didi_lock_state_sw")
                .putInt("type",
                        1)
                .putInt("element_fault", element_fault).send();
    }

    /**
     * 开锁失败
     */
    protected void onUnlockFail(boolean unlockingEdu) {
        // Unlike the other two states, the bus event and lock-state trace go through
        // reportUnlockFailed with reason 0. Subclasses use the same path with a real failure code.
        unlockStatusViewModel.postUnlockStatus(UnlockStatusViewModel.UnlockStatus.UNLOCK_FAIL);

        UnlockStateConfig unlockStateConfig =
                CityConfigManager.getInstance().getUnlockPanelConfig(context, unlockType);
        if (unlockStateConfig == null) {
            applyUnlockConfig(null, unlockingEdu);
        } else {
            applyUnlockConfig(unlockStateConfig.unlockFail, true);
        }

        mView.showUnlockFail(panelModel);

        // 开锁失败
        traceEvent("ride_fail_sw");

        reportUnlockFailed(isEbike, 0);
    }


    /**
     * 内部更新数据源
     */
    protected void refreshConfig() {
        // Reapplies the failure entry of the city config without touching the view or the posted
        // status, so callers can read its texts from panelModel.
        UnlockStateConfig unlockStateConfig = CityConfigManager.getInstance()
                .getUnlockPanelConfig(context, unlockType);
        if (unlockStateConfig == null) {
            applyUnlockConfig(null, false);
        } else {
            applyUnlockConfig(unlockStateConfig.unlockFail, true);
        }
    }


    /**
     * Package-private, so subclass failure paths can send the failure bus event and trace with
     * their own reason code and ebike flag.
     */
    void reportUnlockFailed(boolean isEBike, int reason) {
        RideLog.info("unlockFail() called, ebike===" + isEBike + ", failCode=" + reason);

        //通知开锁状态变化
        BusUtil.post(new UnlockChangedEvent(2,
                isEBike));

        int element_fault = isElementFault() ? 1 : 0;
        RideTrace.createEvent("qj_didi_lock_state_sw")
                .putInt("type",
                        2)
                .putInt("reason", reason)
                .putInt("element_fault", element_fault).send();
    }

    /**
     * A null config stores an empty UnlockConfig while functionText, topTips and educationConfig
     * keep their old values; topTips is posted to the notice model either way. The override flag
     * gates only educationConfig, e.g. applyUnlockConfig(cfg, false) updates both texts but keeps
     * the old education config.
     */
    protected void applyUnlockConfig(UnlockConfig unlockConfig, boolean override) {
        panelModel.unlockConfig = unlockConfig != null ? unlockConfig : new UnlockConfig();

        if (unlockConfig != null) {
            panelModel.functionText = unlockConfig.functionContent;
            panelModel.topTips = unlockConfig.operationSource;
            if (override) {
                panelModel.educationConfig = unlockConfig.educationConfig;
            }
        }
        unlockNoticeViewModel.getNoticeData().postValue(panelModel.topTips);
    }

    protected void schedulePolling() {
        // Removing first keeps at most one pending run: two calls within a second still run the
        // task only once, one second after the last call.
        HandlerUtils.removeCallbacks(autoCheckTask);
        HandlerUtils.postDelayed(autoCheckTask, 1000L);
    }

    /**
     * 跳转骑行中页面.
     */
    private void openRideService(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        // Both branches open the same page with the same bundle; outside the standalone app
        // environment the current order is first persisted locally.
        if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            RideRouter.getInstance()
                    .startPage(getBusinessContext(), "ride_on_service", bundle);
        } else {
            RideOrderManager.getInstance().persistLocalOrder(true);
            RideRouter.getInstance()
                    .startPage(getBusinessContext(), "ride_on_service", bundle);
        }
    }


    /**
     * Maps the entry type to the source code used in traces. 1 and 2 pass through, 3 and 4 swap (3
     * gives 4), and 5 gives 0. Any other value, including the default 0 from getFromType, gives 5.
     */
    protected int mapUnlockSource(int fromType) {
        switch (fromType) {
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
        }

        return 5;
    }

    /**
     * Returns key_from_type from the creation bundle, or 0 when the key is missing or onCreate has
     * not run.
     */
    protected int getFromType() {
        if (arguments == null) {
            return 0;
        }
        return arguments.getInt("key_from_type", 0);
    }

    /**
     * 开锁结果页点击报修埋点
     */
    protected void traceRepairCheck() {
        // Nothing is sent until some status has been posted.
        UnlockStatusViewModel.UnlockStatus unlockStatus =
                unlockStatusViewModel.getUnlockStatusData().getValue();
        if (unlockStatus == null) {
            return;
        }

        // Type stays 0 for the success status, so only the unlocking and failure cases also send
        // the lock-state click event, with action 3.
        int type = 0;
        String eventId = null;
        switch (unlockStatus) {
            case UNLOCKING:
                eventId = "ride_unlocking_repair_ck";
                type = 1;
                break;
            case FREE_CHARGE:
                eventId = "ride_success_repair_ck";
                break;
            case UNLOCK_FAIL:
                eventId = "ride_fail_repair_ck";
                type = 2;
                break;
        }
        if (eventId == null) {
            return;
        }

        if (type > 0) {
            int element_fault = isElementFault() ? 1 : 0;
            RideTrace.createEvent("qj_didi_lock_state_ck")
                    .putInt("action",
                            3)
                    .putInt("type", type)
                    .putInt("element_fault", element_fault).send();
        }

        // 报修点击埋点
        RideTrace.createEvent(eventId).setEbikeBizType().send();
    }

    /**
     * Returns true here, so every element_fault value in this class's traces is 1 unless a
     * subclass overrides it.
     */
    protected boolean isElementFault() {
        return true;
    }

    /**
     * 开锁结果页 trace event
     *
     * @param eventId event_id
     */
    protected abstract void traceEvent(String eventId);
}
