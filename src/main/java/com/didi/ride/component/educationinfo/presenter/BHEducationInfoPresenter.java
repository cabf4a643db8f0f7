/*
 * Drives the in-ride card for one vehicle type. Two LiveData observers, one for riding info and
 * one for vehicle state, both lead into updateRidingTips, which sets the image, title, subtitle
 * and ring button from the temp-lock state, the region flags and the power-resume flag. While the
 * vehicle is temp-locked and the user is within 150 of it, the button rings the bike and stays
 * disabled until a 5000 ms timer re-enables it. A riding-info update can also show a power-off
 * dialog once per order, and dialog action 2 sends a power-on request that marks power as resuming
 * for 60 s. The observers and both timers share bhState, vehicleId, ringing and resumingPower.
 */
package com.didi.ride.component.educationinfo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.experiment.ExperimentService;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.quavinex.blackhorse.data.home.FindBikeByRingReq;
import com.didi.bike.ebike.data.order.BHState;
import com.quavinex.blackhorse.data.riding.VehiclePowerOnResp;
import com.quavinex.blackhorse.data.riding.RideVehiclePowerOnReq;
import com.didi.bike.utils.FormatUtils;
import com.didi.bike.utils.ResourceUtils;
import com.didi.common.map.model.LatLng;
import com.didi.onecar.base.dialog.AlertDialogInfo;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.riding.RideBHRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.sdk.map.walknavi.walkhelper.GeoUtils;
import com.didi.sdk.util.HandlerUtils;

/**
 * @desc : BH车辆骑行中教育信息卡片Presenter类
 */
public class BHEducationInfoPresenter extends AbsEducationInfoPresenter {

    /**
     * Holds the latest value from the state LiveData. It is null until the first emission, and
     * isTempLocked treats null as not locked.
     */
    private BHState bhState;
    private RideRidingInfoViewModel ridingInfoViewModel;
    private RideBHRidingViewModel bhRidingViewModel;
    /**
     * True from a ring click until stopRinging runs. While it is set, updateRidingTips does not
     * re-enable the button. The timeout runnable re-enables the button without clearing this flag.
     */
    private boolean ringing;
    /**
     * Set when a power-on request is sent and cleared 60 s later by powerOnTimeoutRunnable. While
     * true, the next updateRidingTips overrides the image and title.
     */
    private boolean resumingPower;

    /**
     * Filled only when the vehicle is temp-locked and in range. onButtonClick ignores clicks while
     * it is empty.
     */
    private String vehicleId;

    public BHEducationInfoPresenter(Context context) {
        super(context);
    }

    private void showDefaultTips() {
        view.setImageRes(R.drawable.ride_icon_right_tips);
        view.setTitleRes(R.string.ride_please_return_bike_in_parking_spot);
        view.setSubTitleRes(R.string.ride_already_buy_insurance_for_you);
    }

    @Override
    protected void onAdd(Bundle savedState) {
        super.onAdd(savedState);
        // Defaults are set before binding, so any observer value that arrives afterwards
        // overwrites them.
        showDefaultTips();
        bindViewModels();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Removes a pending ring timeout so it cannot touch the view after the card is removed.
        HandlerUtils.removeCallbacks(ringTimeoutRunnable);
    }

    private void bindViewModels() {
        // This view model must be assigned before the state observer is attached, because
        // bhStateObserver reads ridingInfoViewModel on every change.
        ridingInfoViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideRidingInfoViewModel.class);
        ridingInfoViewModel.getRidingInfo().observe(getLifecycleOwner(), ridingInfoObserver);

        bhRidingViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideBHRidingViewModel.class);
        bhRidingViewModel.getState().observe(getLifecycleOwner(), bhStateObserver);
    }

    /**
     * Every riding-info update refreshes the tips. It first shows the power-off dialog when
     * bhRidingInfo is present, inPowerOffRing is 0 and the notice has not been recorded for this
     * order.
     */
    private Observer<RideRidingInfo> ridingInfoObserver = new Observer<RideRidingInfo>() {
        @Override
        public void onChanged(RideRidingInfo ridingInfo) {
            handleRidingInfo(ridingInfo);
        }

        private void handleRidingInfo(RideRidingInfo ridingInfo) {
            // shouldShowPowerOffNotice is checked last, so the experiment switch and the stored
            // order id are read only for a qualifying payload. showPowerOffDialog records the
            // order id, so later updates in the same order skip the dialog.
            if (ridingInfo != null && ridingInfo.bhRidingInfo != null &&
                    ridingInfo.bhRidingInfo.inPowerOffRing == 0 && shouldShowPowerOffNotice()) {
                showPowerOffDialog(ridingInfo);
            }
            updateRidingTips(ridingInfo);
        }
    };

    /**
     * A state change re-runs updateRidingTips with the riding info currently held by the other
     * view model. That value can still be null.
     */
    private Observer<BHState> bhStateObserver = new Observer<BHState>() {
        @Override
        public void onChanged(BHState bhState) {
            handleState(bhState);
        }

        private void handleState(BHState bhState) {
            // Stored on the outer presenter because isTempLocked and ringTimeoutRunnable read it
            // later.
            BHEducationInfoPresenter.this.bhState = bhState;
            updateRidingTips(ridingInfoViewModel.getRidingInfo().getValue());
        }
    };

    /**
     * 处理点击事件
     */
    @Override
    public void onButtonClick() {
        // vehicleId is set only in the temp-locked, in-range case, so clicks before that point do
        // nothing.
        if (TextUtils.isEmpty(vehicleId)) {
            return;
        }
        // ringing is set first so a tips update arriving during the ring keeps the button
        // disabled.
        ringing = true;
        view.setButtonText(R.string.ride_ringing_to_find_bike);
        view.setButtonEnabled(false);
        view.setButtonVisible(true);
        ringToFindBike(vehicleId);
        // The request's result never changes the button. Only this 5000 ms timeout restores it,
        // and only if the bike is still temp-locked.
        HandlerUtils.postDelayed(ringTimeoutRunnable, 5000);
    }

    /**
     * If the lock ends before the timeout, stopRinging has already removed this callback and
     * hidden the button.
     */
    private Runnable ringTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (isTempLocked()) {
                view.setButtonText(R.string.ride_ring_to_find_bike);
                view.setButtonEnabled(true);
                view.setButtonVisible(true);
            }
        }
    };

    /**
     * Only clears the flag. The resume-power texts stay until the next riding-info or state update
     * calls updateRidingTips.
     */
    private Runnable powerOnTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            resumingPower = false;
        }
    };

    /**
     * Runs on every tips update except the temp-locked, in-range case, so the button is also
     * hidden whenever the bike is not temp-locked.
     */
    private void stopRinging() {
        HandlerUtils.removeCallbacks(ringTimeoutRunnable);
        view.setButtonVisible(false);
        ringing = false;
    }

    /**
     * Rebuilds the card in priority order. The temp lock comes first and returns early, then the
     * region title, then the region subtitle, then the resume-power override. For example, an
     * out-of-region ride with overRegionFee 350 and resumingPower true ends with the wrong-tips
     * image, the resume-power title and the fee subtitle.
     */
    private void updateRidingTips(RideRidingInfo rideRidingInfo) {
        if (isTempLocked()) {
            view.setImageRes(R.drawable.ride_icon_temp_lock_tips);
            view.setTitleRes(R.string.ride_temporary_locking_continually_compute_fee);
            view.setSubTitleRes(R.string.ride_already_buy_insurance_for_you);
            // Out of range, the button stays visible but disabled and any ring in progress is
            // stopped. In range, it is enabled unless a ring is running.
            if (isNearVehicle(rideRidingInfo)) {
                // isNearVehicle returns false for null, so rideRidingInfo is non-null here.
                vehicleId = rideRidingInfo.vehicleId;
                if (!ringing) {
                    view.setButtonText(R.string.ride_ring_to_find_bike);
                    view.setButtonEnabled(true);
                    view.setButtonVisible(true);
                }
            } else {
                stopRinging();
                view.setButtonText(R.string.ride_ring_to_find_bike);
                view.setButtonEnabled(false);
                view.setButtonVisible(true);
            }
            // Returning here keeps the region and resume-power texts from replacing the lock tips.
            // As a result, resumingPower has no visible effect while temp-locked.
            return;
        }

        // Hides the ring button for every state other than temp-locked, including when the riding
        // info is null.
        stopRinging();
        if (rideRidingInfo == null) {
            return;
        }
        // The forbidden-region check takes precedence over the operating-region check. In all
        // three branches a non-empty riddingTip replaces the default title, so only the image and
        // the fallback text differ.
        if (rideRidingInfo.isInForbidRegion()) {
            view.setImageRes(R.drawable.ride_icon_wrong_tips);
            if (!TextUtils.isEmpty(rideRidingInfo.riddingTip)) {
                view.setTitle(rideRidingInfo.riddingTip);
            } else {
                view.setTitleRes(R.string.ride_please_return_bike_in_parking_spot);
            }
        } else if (!rideRidingInfo.isInOpRegion()) {
            view.setImageRes(R.drawable.ride_icon_wrong_tips);
            if (!TextUtils.isEmpty(rideRidingInfo.riddingTip)) {
                view.setTitle(rideRidingInfo.riddingTip);
            } else {
                view.setTitleRes(R.string.ride_already_out_of_operation_region_please_return_quickly);
            }
        } else {
            view.setImageRes(R.drawable.ride_icon_right_tips);
            if (!TextUtils.isEmpty(rideRidingInfo.riddingTip)) {
                view.setTitle(rideRidingInfo.riddingTip);
            } else {
                view.setTitleRes(R.string.ride_please_return_bike_in_parking_spot);
            }
        }

        // The subtitle depends only on isInOpRegion. The fee line appears only outside the
        // operating region with a positive overRegionFee, formatted by formatCentsAuto; otherwise
        // the insurance text is shown.
        if (rideRidingInfo.isInOpRegion()) {
            view.setSubTitleRes(R.string.ride_already_buy_insurance_for_you);
        } else {
            // 展示超运营范围
            if (rideRidingInfo.bhRidingInfo != null && rideRidingInfo.bhRidingInfo.overRegionFee > 0) {
                String feeDesc = FormatUtils.formatCentsAuto(rideRidingInfo.bhRidingInfo.overRegionFee);
                view.setSubTitle(String.format(context.getString(R.string.ride_out_of_operation_region_fee_format), feeDesc));
            } else {
                view.setSubTitleRes(R.string.ride_already_buy_insurance_for_you);
            }
        }

        // Applied last so it wins over the region texts. The subtitle is replaced only when a
        // positive fee exists; otherwise the region subtitle set above stays.
        if (resumingPower) {
            view.setImageRes(R.drawable.ride_icon_wrong_tips);
            view.setTitleRes(R.string.bh_riding_resume_power);
            // 展示超运营范围费用
            if (rideRidingInfo.bhRidingInfo != null && rideRidingInfo.bhRidingInfo.overRegionFee > 0) {
                String feeDesc = FormatUtils.formatCentsAuto(rideRidingInfo.bhRidingInfo.overRegionFee);
                view.setSubTitle(String.format(context.getString(R.string.ride_out_of_operation_region_fee_format), feeDesc));
            }
        }
    }

    /**
     * The order id is stored before the dialog shows, so shouldShowPowerOffNotice returns false
     * for the rest of this order even if the user cancels.
     */
    private void showPowerOffDialog(RideRidingInfo rideRidingInfo) {
        // 缓存弹窗显示记录（key_powoff_region_notice -> orderId）
        TechServices.getTraceService().putString("key_powoff_region_notice",
                String.valueOf(RideOrderManager.getInstance().getOrderId()));

        // 断电提示弹窗
        AlertDialogInfo dialogInfo = new AlertDialogInfo(1001);
        // The id 1001 given to AlertDialogInfo is the value onDialogAction matches to recognize
        // this dialog.
        dialogInfo.setTitle(ResourceUtils.getString(context, R.string.bh_riding_power_off_title));
        // bhRidingInfo is non-null here because the observer checked it before calling this
        // method.
        String msg = context.getString(R.string.bh_riding_power_off_content,
                FormatUtils.centsToYuan(rideRidingInfo.bhRidingInfo.overRegionFee));
        dialogInfo.setMessage(msg);
        dialogInfo.setNegativeText(ResourceUtils.getString(context, R.string.ride_cancel));
        dialogInfo.setPositiveText(ResourceUtils.getString(context, R.string.bh_riding_back_to_region));
        showDialog(dialogInfo);

        RideTrace.createEvent("ride_riding_recharge_sw").report();
    }

    @Override
    protected void onDialogAction(int from, int select) {
        // Only dialog 1001 is handled. Select 2 sends the power-on request, and select 1 only
        // reports the trace with type 1.
        super.onDialogAction(from, select);
        if (1001 == from) {
            if (2 == select) {
                RideTrace.createEvent("ride_riding_recharge_ck").addParam("type", 2).report();
                // Without current riding info there is no vehicle id to send, so the action is
                // only traced.
                if (ridingInfoViewModel.getRidingInfo() == null
                        || ridingInfoViewModel.getRidingInfo().getValue() == null) {
                    return;
                }

                RideVehiclePowerOnReq req = new RideVehiclePowerOnReq();
                req.orderId = RideOrderManager.getInstance().getOrderId();
                req.vehicleId = ridingInfoViewModel.getRidingInfo().getValue().vehicleId;
                // The flag, the 60 s timer and the card refresh all happen before sending, so the
                // resume-power text shows whatever the request returns. Neither callback changes
                // any state.
                HandlerUtils.postDelayed(powerOnTimeoutRunnable, 60 * 1000);
                resumingPower = true;
                updateRidingTips(ridingInfoViewModel.getRidingInfo().getValue());
                BizServices.getKop().send(req, new KopCallback<VehiclePowerOnResp>() {
                    @Override
                    public void onFailure(int code, String message) {
                    }

                    @Override
                    public void onSuccess(VehiclePowerOnResp powerOnInfo) {
                    }
                });
            } else if (1 == select) {
                RideTrace.createEvent("ride_riding_recharge_ck").addParam("type", 1).report();
            }
        }
    }

    /**
     * 检查本订单是否已显示过断电提示弹窗
     *
     * @return 是否需要显示弹窗
     */
    private boolean shouldShowPowerOffNotice() {
        // Starts as false, so a missing experiment service or a disabled switch suppresses the
        // dialog.
        boolean shouldShow = false;
        ExperimentService experimentService = BizServices.getExperiment();
        if (experimentService != null) {
            if (experimentService.getSwitch("hm_ebike_power_off_notice")) {
                String powOffRegionNotice = TechServices.getTraceService()
                        .getString("key_powoff_region_notice", "");
                String orderId = String.valueOf(RideOrderManager.getInstance().getOrderId());
                // Shows the dialog only when the stored id differs from the current order id, for
                // example when the stored id belongs to an earlier order.
                shouldShow = !TextUtils.equals(powOffRegionNotice, orderId);
            }
        }
        return shouldShow;
    }

    private boolean isTempLocked() {
        // Only TempLock counts. Any other state, or null, takes the regular ride-tips path.
        return bhState != null && bhState == BHState.TempLock;
    }

    /**
     * 判断车辆是否在响铃寻车的范围内
     */
    private boolean isNearVehicle(RideRidingInfo rideRidingInfo) {
        // Null counts as out of range, which also keeps updateRidingTips from reading vehicleId
        // off a null info.
        if (rideRidingInfo == null) {
            return false;
        }
        // 响铃寻车的范围为当前定位点周围一百五十米范围
        LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
        // Measures from the last known location to the vehicle position in the riding info. The
        // comparison is inclusive, so a distance of exactly 150 still counts as near.
        LatLng locationPoint = new LatLng(locationInfo.latitude, locationInfo.longitude);
        LatLng vehiclePoint = new LatLng(rideRidingInfo.lat, rideRidingInfo.lng);
        return GeoUtils.calculateDistance(locationPoint, vehiclePoint) <= 150;
    }

    /**
     * The result is only logged. The button is restored by ringTimeoutRunnable, not by this
     * callback.
     */
    private void ringToFindBike(String bikeId) {
        FindBikeByRingReq request = new FindBikeByRingReq();
        request.id = bikeId;
        request.cityId = BizServices.getLocation().getCityInfo().cityId;
        BizServices.getKop().send(request, new KopCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                TechServices.getLocationService().info("BHNewEducationInfoPresenter", "ringToFindBike, success");
            }

            @Override
            public void onFailure(int code, String msg) {
                TechServices.getLocationService().info("BHNewEducationInfoPresenter", "ringToFindBike, fail, code: " + code + ", msg: " + msg);
            }
        });
    }
}
