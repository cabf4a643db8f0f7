/*
 * Drives one StyleContract dialog during an e-bike ride from several view-model streams:
 * riding-info popups, temp-lock tips, lock-check results, helmet-close progress and return
 * refreshes. Each show method turns its data into an EduDialogConfig with a style, texts, images
 * and ButtonModels kept in source order. Each config also carries a listener that maps a clicked
 * position back to the source button. That listener writes follow-up values into view models or
 * starts return and power-on requests. All observers are registered once in onAdd, and the
 * skipNextPopup flag links return refreshes to the next riding-info popup.
 */
package com.didi.ride.component.styleview.ridingedu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.data.lock.LockCloseStatus;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHState;
import com.quavinex.blackhorse.data.riding.VehiclePowerOnResp;
import com.quavinex.blackhorse.data.riding.RideVehiclePowerOnReq;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.device.RideCloseDeviceProgressResult;
import com.didi.ride.biz.data.lock.RideLockFailedContent;
import com.didi.ride.biz.data.lock.RideLockFailedInfo;
import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.data.templock.RideTempLockTip;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.helmet.RideLockHelmetViewModel;
import com.didi.ride.biz.viewmodel.helmet.RideUnlockHelmetViewModel;
import com.didi.ride.biz.viewmodel.returnbike.RideBHReturnViewModel;
import com.didi.ride.biz.viewmodel.riding.RideBHRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.biz.viewmodel.tmplock.RideTempLockViewModel;
import com.didi.ride.component.styleview.model.ButtonModel;
import com.didi.ride.component.styleview.model.EduDialogConfig;
import com.didi.ride.component.styleview.view.EmptyStyleActionListener;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideNavigator;
import com.didi.ride.util.UrlParamUtil;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RideBHRidingEduPresenter extends AbsRideRidingEduPresenter {
    private RideRidingInfoViewModel rideInfoViewModel;
    private RideTempLockViewModel tempLockViewModel;
    private RideUnlockHelmetViewModel unlockHelmetViewModel;
    private RideLockHelmetViewModel lockHelmetViewModel;

    /**
     * Set only by onRidingStateChanged and cleared by the very next riding-info emission, so it
     * suppresses at most one popup.
     */
    private boolean skipNextPopup = false;

    public RideBHRidingEduPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        bindViewModels();
    }

    private void bindViewModels() {
        // 行程信息变化
        rideInfoViewModel = ViewModelHelper.getViewModel(getFragment(), RideRidingInfoViewModel.class);
        // The observer is raw, so each emitted value is cast to RideRidingInfo inside onChanged.
        rideInfoViewModel.getRidingInfo().observe(getFragment(), new Observer() {
            @Override
            public void onChanged(Object result) {
                onRidingInfoChanged((RideRidingInfo) result);
            }

            public void onRidingInfoChanged(RideRidingInfo ridingInfo) {
                // A null info or a missing popup also clears the flag, so a requested skip is used
                // up by such an emission rather than carried to a later popup.
                if (ridingInfo == null || ridingInfo.hmPopupEdu == null || skipNextPopup) {
                    skipNextPopup = false;

                    return;
                }

                showRidingEdu(ridingInfo.hmPopupEdu);
            }
        });

        // 临时锁车结果
        tempLockViewModel = ViewModelHelper.getViewModel(getFragment(), RideTempLockViewModel.class);
        tempLockViewModel.getReadyLockLiveData().observe(getFragment(), new Observer() {
            @Override
            public void onChanged(Object o) {
                onTempLockChanged((Result2<RideTempLockTip>) o);
            }

            public void onTempLockChanged(Result2<RideTempLockTip> result) {
                // Only a successful result whose tip is marked displayed opens the dialog;
                // failures and hidden tips leave the current view untouched.
                if (result != null && result.isSuccess() && result.data.isDisplayed()) {
                    showTempLockTip(result.data);
                }
            }
        });

        // 校验锁车结果
        tempLockViewModel.getLockStatusLiveData().observe(getFragment(), new Observer() {
            @Override
            public void onChanged(Object o) {
                onLockStatusChanged((LockCloseStatus) o);
            }

            public void onLockStatusChanged(LockCloseStatus lockStatus) {
                if (lockStatus == null) {
                    return;
                }

                // Operation statuses two and three both open the failure dialog, status one closes
                // whatever is shown, and any other status changes nothing.
                if (lockStatus.isOprStatusTwo() || lockStatus.isOprStatusThree()) {
                    showLockFailed(lockStatus);
                } else if (lockStatus.isOprStatusOne()) {
                    mView.hide();
                }
            }
        });

        // 头盔解锁
        unlockHelmetViewModel = ViewModelHelper.getViewModel(getFragment(), RideUnlockHelmetViewModel.class);

        // 关闭车头盔车结果
        lockHelmetViewModel = ViewModelHelper.getViewModel(getFragment(), RideLockHelmetViewModel.class);
        // Helmet-close progress goes to onCloseDeviceResult; the unlock view model is not
        // observed, only written to from the riding popup.
        lockHelmetViewModel.getCloseProgressLiveData().observe(getFragment(), result -> onCloseDeviceResult(result));

        // 还车状态变化
        ViewModelHelper.getViewModel(getFragment(), RideBHReturnViewModel.class)
                .getRefreshLiveData().subscribe(getLifecycleOwner(), result -> onRidingStateChanged(result));
    }

    private void onCloseDeviceResult(Result2<RideCloseDeviceProgressResult> result) {
        // Null and failed results are ignored; a successful one either hides the dialog once the
        // close has started or shows the close-failure dialog.
        if (result == null || !result.isSuccess()) {
            return;
        }

        if (result.data.isStarted()) {
            mView.hide();
        } else {
            showCloseFailed(result.data);
        }
    }

    /**
     * 仅在骑行中（或状态未知）时处理：已有弹窗则关闭，否则记录是否跳过下一次骑行弹窗
     * @param isExternal 是否跳过下一次弹窗
     */
    private void onRidingStateChanged(Boolean isExternal) {
        // The riding state is read on demand; a null value counts as riding, so refreshes that
        // arrive before the state is known are still handled.
        BHState currentState = ViewModelHelper.getViewModel(getFragment(), RideBHRidingViewModel.class).getState().getValue();
        if (currentState != null && currentState != BHState.Riding) {
            return;
        }

        // A visible dialog is closed and the flag is left as it was; only when nothing is showing
        // does the refresh decide whether the next popup is skipped.
        if (mView.isContentShowing()) {
            mView.hide();
        } else {
            skipNextPopup = isExternal;
        }
    }

    /**
     * 展示骑行中弹窗教育
     * @param info 教育数据
     */
    private void showRidingEdu(RideLockFailedInfo info) {
        if (info == null) {
            return;
        }

        EduDialogConfig config = new EduDialogConfig();
        // Riding popups always use style 4, whereas the temp-lock tip uses style 1 and the failure
        // dialogs take their style from the server content.
        config.style = 4;
        config.title = info.title;
        config.subTitle = info.subTitle;
        config.imageUrl = info.educationIcon;
        config.groupTitle = info.groupTitle;
        config.hideClose = info.isHideClose();
        if (info.content != null) {
            config.content = info.content.info;
            config.contentIconUrl = info.content.icon;
        }
        // Buttons are added in the same order as info.buttons, which lets onItemClick use the
        // clicked position as an index into that list.
        if (!CollectionUtils.isEmpty(info.buttons)) {
            List<ButtonModel> buttonModels = new ArrayList<>();
            for (RideReadyLockButton button : info.buttons) {
                ButtonModel model = new ButtonModel();
                model.text = button.name;
                model.highlight = button.highlight;
                buttonModels.add(model);
            }
            config.buttons = buttonModels;
        }

        config.listener = new EmptyStyleActionListener() {
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);

                // An empty list or a position outside it is ignored before any tracking happens.
                if (CollectionUtils.isEmpty(info.buttons) || position < 0 || position >= info.buttons.size()) {
                    return;
                }

                RideReadyLockButton button = info.buttons.get(position);

                trackEduClick(info, button);
                // Action 4 only hides; 1001 hides and starts the return; 1002 keeps the dialog
                // open until power-on succeeds; 1102 hides and signals helmet verification. Any
                // other action is tracked with no further effect.
                if (button.action == 4) { // 关闭
                    mView.hide();
                } else if (button.action == 1001) { // 立即还车
                    mView.hide();
                    requestReturnBike();
                } else if (button.action == 1002) { // 去开机
                    powerOnVehicle();
                } else if (button.action == 1102) { // 去骑行头盔验证
                    mView.hide();
                    unlockHelmetViewModel.getStatusLiveData().setValue(true);
                }
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
            }

            @Override
            public void onAction() {
                super.onAction();

                // 关闭弹窗
                RideReadyLockButton button = new RideReadyLockButton();
                button.action = -1;
                trackEduClick(info, button);
                mView.hide();
            }
        };

        mView.show(this, config);

        trackEduShow(info);
    }

    /**
     * 展示临时锁车确认弹窗
     * @param tip 临时锁车数据
     */
    private void showTempLockTip(RideTempLockTip tip) {
        if (tip == null) {
            return;
        }

        // The two buttons are fixed: position 0 continues riding and position 1 confirms the lock,
        // matching the checks in onItemClick below.
        ButtonModel returnButton = new ButtonModel();
        returnButton.text = mContext.getString(R.string.ride_continue_ride);
        returnButton.highlight = false;

        ButtonModel lockButton = new ButtonModel();
        lockButton.text = mContext.getString(R.string.ride_confirm_lock_vehicle);
        lockButton.highlight = true;

        List<ButtonModel> buttons = new ArrayList<>();
        buttons.add(returnButton);
        buttons.add(lockButton);

        EduDialogConfig config = new EduDialogConfig();
        config.style = 1;
        config.title = tip.title;
        config.content = tip.content;
        config.buttons = buttons;

        config.listener = new EmptyStyleActionListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) { // 继续骑行
                    trackTempLockClick(3);
                    mView.hide();
                } else if (position == 1) { // 确认锁车
                    trackTempLockClick(2);
                    mView.hide();
                    // Confirming writes 0 into the temp-lock code LiveData, while the lock-failure
                    // dialog's checking button writes 1 to the same LiveData.
                    tempLockViewModel.getTempLockCodeLiveData().setValue(0);
                }
            }

            @Override
            public void onDismiss() {
                // The tip's link opens only when one is set, with channel, entrance 2, vehicle and
                // order ids and the current language appended.
                if (TextUtils.isEmpty(tip.jumpURL)) {
                    return;
                }

                trackTempLockClick(1);

                BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
                Map<String, String> params = new HashMap<>();
                params.put("channel", RideBizUtil.getActivityChannel());
                params.put("entrance", String.valueOf(2));
                params.put("vehicleId", order.bikeId);
                params.put("orderId", String.valueOf(order.orderId));
                params.put("lang", BizServices.getEnv().getLanguage());
                String url = UrlParamUtil.appendParams(tip.jumpURL, params);

                RideNavigator.openUrl(mContext, url);
            }

            @Override
            public void onAction() {
                mView.hide();
            }
        };

        mView.show(this, config);

        // The show event is sent after the dialog is handed to the view.
        RideTrace.track("qj_didi_riding_temporarylock_confirm_sw");
    }

    /**
     * 显示锁车失败弹窗
     * @param lockStatus 锁车状态
     */
    private void showLockFailed(LockCloseStatus lockStatus) {
        if (lockStatus == null) {
            return;
        }

        RideLockFailedContent content = lockStatus.content;
        // A failure status without content leaves the current view as it is.
        if (content == null) {
            return;
        }

        EduDialogConfig config = new EduDialogConfig();
        config.style = content.style;
        config.title = content.title;
        config.subTitle = content.subTitle;
        config.imageUrl = content.educationIcon;
        config.groupTitle = content.groupTitle;
        if (content.infoResult != null) {
            config.content = content.infoResult.info;
            config.contentIconUrl = content.infoResult.icon;
        }
        if (!CollectionUtils.isEmpty(content.buttons)) {
            List<ButtonModel> buttonModels = new ArrayList<>();
            for (RideReadyLockButton button : content.buttons) {
                ButtonModel model = new ButtonModel();
                model.text = button.name;
                model.highlight = button.highlight;
                // Action 7 marks the checking button: it gets a loading state and the ellipsis
                // subtext, and checkAgain swaps its text to the check-again wording.
                if (button.action == 7) { // 检查中
                    model.subText = mContext.getString(R.string.ride_check_ellipsis);
                    model.loading = true;
                    if (lockStatus.checkAgain) {
                        model.text = mContext.getString(R.string.ride_check_location_done_check_again);
                    }
                }
                buttonModels.add(model);
            }
            config.buttons = buttonModels;
        }

        config.listener = new EmptyStyleActionListener() {
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);

                if (CollectionUtils.isEmpty(content.buttons) || position < 0 || position >= content.buttons.size()) {
                    return;
                }

                RideReadyLockButton button = content.buttons.get(position);

                // 检查中
                if (button.action == 7) {
                    // Only the checking button reacts here; clicks on other positions do nothing
                    // beyond the base listener, and the dialog stays open.
                    tempLockViewModel.getTempLockCodeLiveData().setValue(1);
                }
            }

            @Override
            public void onDismiss() {
                super.onDismiss();

                // Dismissing opens the content's jump link when one is provided; otherwise nothing
                // happens beyond the base listener.
                if (content.infoResult != null && !TextUtils.isEmpty(content.infoResult.jumpURL)) {
                    RideNavigator.openUrl(mContext, content.infoResult.jumpURL);
                }
            }

            @Override
            public void onAction() {
                super.onAction();

                // 关闭弹窗
                mView.hide();
            }
        };

        mView.show(this, config);
    }

    /**
     * Builds the same kind of failure dialog as showLockFailed, but from a helmet-close result.
     * Here the checking button has action 1101, the recheck flag is isCheckAgain, and a click
     * writes 1 to the helmet lock status LiveData.
     */
    private void showCloseFailed(RideCloseDeviceProgressResult result) {
        if (result == null) {
            return;
        }

        RideLockFailedContent content = result.content;
        if (content == null) {
            return;
        }

        EduDialogConfig config = new EduDialogConfig();
        config.style = content.style;
        config.title = content.title;
        config.subTitle = content.subTitle;
        config.imageUrl = content.educationIcon;
        config.groupTitle = content.groupTitle;
        if (content.infoResult != null) {
            config.content = content.infoResult.info;
            config.contentIconUrl = content.infoResult.icon;
        }
        if (!CollectionUtils.isEmpty(content.buttons)) {
            List<ButtonModel> buttonModels = new ArrayList<>();
            for (RideReadyLockButton button : content.buttons) {
                ButtonModel model = new ButtonModel();
                model.text = button.name;
                model.highlight = button.highlight;
                if (button.action == 1101) { // 检查中
                    model.subText = mContext.getString(R.string.ride_check_ellipsis);
                    model.loading = true;
                    if (result.isCheckAgain) {
                        model.text = mContext.getString(R.string.ride_check_location_done_check_again);
                    }
                }
                buttonModels.add(model);
            }
            config.buttons = buttonModels;
        }

        config.listener = new EmptyStyleActionListener() {
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);

                if (CollectionUtils.isEmpty(content.buttons) || position < 0 || position >= content.buttons.size()) {
                    return;
                }

                RideReadyLockButton button = content.buttons.get(position);

                // 检查中
                if (button.action == 1101) {
                    lockHelmetViewModel.getStatusLiveData().setValue(1);
                }
            }

            @Override
            public void onDismiss() {
                super.onDismiss();

                if (content.infoResult != null && !TextUtils.isEmpty(content.infoResult.jumpURL)) {
                    RideNavigator.openUrl(mContext, content.infoResult.jumpURL);
                }
            }

            @Override
            public void onAction() {
                super.onAction();

                // 关闭弹窗
                mView.hide();
            }
        };

        mView.show(this, config);
    }

    /**
     * 还车
     */
    private void requestReturnBike() {
        // Starts the return through the return view model with false as its second argument; the
        // caller has already hidden the dialog.
        ViewModelHelper.getViewModel(getFragment(), RideBHReturnViewModel.class)
                .startReturn(mContext, false);
    }

    /**
     * 车辆开机
     */
    private void powerOnVehicle() {
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        // Without a current order no request is sent and the loading dialog is never shown.
        if (order == null) {
            return;
        }

        showTipDialogRes(R.string.ride_loading);
        RideVehiclePowerOnReq req = new RideVehiclePowerOnReq();
        req.orderId = order.orderId;
        req.vehicleId = order.bikeId;
        // The loading tip dialog is dismissed in both callbacks; only success hides the popup and
        // shows a toast.
        BizServices.getKop().request(req, new KopCallback<VehiclePowerOnResp>() {
            @Override
            public void onSuccess(VehiclePowerOnResp powerOnInfo) {
                mView.hide();
                dismissTipDialog();

                // Integer division drops the remainder: a powerOnTime of 150 puts 2 into the
                // toast.
                int minute = powerOnInfo.powerOnTime / 60;
                showCompleteToast(mContext.getString(R.string.ride_recover_power_success_toast_format, minute));
            }

            @Override
            public void onFailure(int i, String s) {
                dismissTipDialog();
                showErrorToast(R.string.ride_server_error);
            }
        });

        // notifyFinish runs right after the request is sent, before either callback fires.
        rideInfoViewModel.notifyFinish();
    }

    private void trackTempLockClick(int btn) {
        // Button codes used by the temp-lock dialog: 1 for opening its link, 2 for confirming the
        // lock, 3 for continuing the ride.
        RideTrace.createEvent("qj_didi_riding_temporarylock_confirm_ck")
                .putInt("btn", btn)
                .send();
    }
}
