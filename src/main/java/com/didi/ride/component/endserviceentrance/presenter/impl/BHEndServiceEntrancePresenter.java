/*
 * Drives the e-bike entrance. It shows both buttons, with temp lock or temp unlock, when a temp
 * lock applies, and shows only return otherwise. It runs the Bluetooth temp-lock and temp-unlock
 * flows through fragment view models. A lock starts with queryReadyTempLock, moves through the
 * ready, code and connection observers to a Bluetooth command plus monitor and timeout timer, and
 * ends in the lock status observer. Unlock runs the same way from startTempUnlock through the
 * resume, status and result observers. A loading dialog with id 2 spans each flow and is closed by
 * hideLoading or by any toast. Success changes the riding state, and that change re-renders the
 * buttons.
 */
package com.didi.ride.component.endserviceentrance.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.webview.WebViewService2.WebPageParams;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.ebike.biz.bluetooth.BluetoothState;
import com.didi.bike.ebike.biz.bluetooth.StatusFlag;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.data.config.ConfigInfo;
import com.didi.bike.ebike.data.lock.LockCloseStatus;
import com.didi.bike.ebike.data.lock.LockOprStatusInfo;
import com.didi.bike.ebike.data.lock.LockResumeInfo;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.utils.ResourceUtils;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.data.templock.RideTempLockTip;
import com.didi.ride.biz.manager.RideEBikeReturnScanManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.returnbike.RideBHReturnViewModel;
import com.didi.ride.biz.viewmodel.riding.RideBHRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.biz.viewmodel.tmplock.RideTempLockViewModel;
import com.didi.ride.biz.viewmodel.tmplock.RideTempUnlockViewModel;
import com.didi.ride.component.endserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.ride.ui.widget.card.ContentCardView;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

public class BHEndServiceEntrancePresenter extends AbsEndServiceEntrancePresenter {
    /**
     * Assigned in bindViewModels from onAdd. Observers and click handlers dereference them without
     * null checks.
     */
    private RideTempLockViewModel tempLockViewModel;
    private RideTempUnlockViewModel tempUnlockViewModel;
    private RideBHRidingViewModel ridingViewModel;
    private RideRidingInfoViewModel ridingInfoViewModel;

    /**
     * Set when a lock request starts. The lock traces and the unlock click trace subtract it from
     * the current time.
     */
    private long lockStartTime;
    /**
     * Holds the no-parking-spot dialog so its content click handler can dismiss it.
     */
    private FreeDialog dialog;
    /**
     * Set when an unlock starts. The unlock traces subtract it from the current time.
     */
    private long unlockStartTime;

    public BHEndServiceEntrancePresenter(Context context, int orderStatus) {
        super(context, orderStatus);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        bindViewModels();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Stops the lock monitor, the lock timeout timer and the unlock monitor that the Bluetooth
        // observers start, so they do not keep running after the presenter is removed.
        tempLockViewModel.stopLockMonitor();
        tempLockViewModel.cancelTimeoutTimer();
        tempUnlockViewModel.stopUnlockMonitor();
    }

    private void bindViewModels() {
        tempLockViewModel = ViewModelHelper.getViewModel(getFragment(), RideTempLockViewModel.class);
        tempUnlockViewModel = ViewModelHelper.getViewModel(getFragment(), RideTempUnlockViewModel.class);
        ridingViewModel = ViewModelHelper.getViewModel(getFragment(), RideBHRidingViewModel.class);
        ridingInfoViewModel = ViewModelHelper.getViewModel(getFragment(), RideRidingInfoViewModel.class);

        // Answer to queryReadyTempLock. A failure shows an error toast, which also closes the
        // loading dialog. On success, an undisplayed tip starts the lock at once with autoConnect
        // false. A displayed tip leads to nothing more here.
        tempLockViewModel.getReadyLockLiveData().observe(getFragment(), new Observer<Result2<RideTempLockTip>>() {
            @Override
            public void onChanged(Result2<RideTempLockTip> result) {
                if (result == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    showErrorToast(result.message);
                } else {
                    hideLoading();
                    if (!result.data.isDisplayed()) {
                        startTempLock(false);
                    }
                }
            }
        });
        tempLockViewModel.getTempLockCodeLiveData().observe(getFragment(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer code) {
                if (code != null) {
                    // Example: code 1 starts the lock with autoConnect true. Code 0 or any other
                    // non-null value starts it with false.
                    startTempLock(code == 1);
                }
            }
        });
        // Result of the Bluetooth connection for the lock. When connected, the lock command is
        // sent, then the status monitor and the timeout timer start. When not connected, failure
        // type 1 is traced, and autoConnect decides between the no-parking dialog and a plain
        // error toast.
        tempLockViewModel.getTempLockResultLiveData().observeData(getFragment(), new Observer<BluetoothState>() {
            @Override
            public void onChanged(BluetoothState state) {
                if (state != null) {
                    if (state.connected) {
                        tempLockViewModel.startBluetoothLock(state.bluetoothInfo);
                        // 开启锁车状态监听
                        tempLockViewModel.startLockMonitor();
                        // 开启自动查询锁车结果
                        tempLockViewModel.startTimeoutTimer(context);
                    } else {
                        trackTempLockFail(1);
                        if (state.autoConnect) {
                            hideLoading();
                            showNoParkingSpotDialog();
                        } else {
                            showErrorToast(state.message);
                        }
                    }
                }
            }
        });

        // Outcome of the lock command. Status one traces the duration and completes the lock.
        // Statuses two and three trace failure types 2 and 3. A null status traces type 0 and
        // shows the generic failure toast. Any other status does nothing here.
        tempLockViewModel.getLockStatusLiveData().observeData(getFragment(), new Observer<LockCloseStatus>() {
            @Override
            public void onChanged(LockCloseStatus lockCloseStatus) {
                if (lockCloseStatus != null) {
                    if (lockCloseStatus.isOprStatusOne()) {
                        trackTempLockDuration();
                        onTempLockSuccess();
                    } else if (lockCloseStatus.isOprStatusTwo() || lockCloseStatus.isOprStatusThree()) {
                        trackTempLockFail(lockCloseStatus.isOprStatusThree() ? 3 : 2);
                        // When the status carries content, only the loading dialog is closed and
                        // no toast is shown.
                        if (lockCloseStatus.content == null) {
                            showErrorToast(context.getString(R.string.ride_riding_fragment_temp_lock_fail));
                        } else {
                            hideLoading();
                        }
                    }
                } else {
                    trackTempLockFail(0);
                    showErrorToast(context.getString(R.string.ride_riding_fragment_temp_lock_fail));
                }
            }
        });
        // Server resume info is turned into Bluetooth info, then the unlock command, monitor and
        // timeout timer start in the same order as the lock path.
        tempUnlockViewModel.getLockResumeLiveData().observeData(getFragment(), new Observer<LockResumeInfo>() {
            @Override
            public void onChanged(LockResumeInfo lockResumeInfo) {
                if (lockResumeInfo != null) {
                    RideBluetoothInfo bluetoothInfo = RideBluetoothInfo.fromLockState(lockResumeInfo);
                    tempUnlockViewModel.startBluetoothUnlock(bluetoothInfo);
                    tempUnlockViewModel.startUnlockMonitor();
                    tempUnlockViewModel.startTimeoutTimer();
                }
            }
        });
        // Fully qualified because this file imports the other Result2, from the ride data package,
        // for the ready-lock observer.
        tempUnlockViewModel.getUnlockFailLiveData().observeData(getFragment(), new Observer<com.didi.bike.ebike.data.result.Result2>() {
            @Override
            public void onChanged(com.didi.bike.ebike.data.result.Result2 errorResult) {
                if (errorResult != null) {
                    showErrorToast(errorResult.message);
                    trackTempUnlockFail(1);
                }
            }
        });
        tempUnlockViewModel.getUnlockStatusLiveData().observeData(getFragment(), new Observer<LockOprStatusInfo>() {
            @Override
            public void onChanged(LockOprStatusInfo opStatusInfo) {
                if (opStatusInfo != null) {
                    // Success moves the state back to Riding. Through the state observer, that
                    // re-renders the entrance so the button offers temp lock again.
                    if (opStatusInfo.isOprStatusOne()) {
                        showSuccessToast(context.getString(R.string.ride_riding_fragment_temp_unlock_success));
                        ridingInfoViewModel.updateRidingSettings(false);
                        ridingViewModel.setState(BHState.Riding);
                        trackTempUnlockDuration();
                    }
                }
            }
        });
        // An enabled flag ends the unlock with failure type 3. Otherwise the monitor is stopped
        // before retryUnlock(true), so the retry starts with a fresh monitor.
        tempUnlockViewModel.getUnlockResultLiveData().observeData(getFragment(), new Observer<StatusFlag>() {
            @Override
            public void onChanged(StatusFlag flag) {
                if (flag != null) {
                    if (flag.enabled) {
                        showErrorToast(context.getString(R.string.ride_riding_fragment_temp_unlock_fail));
                        trackTempUnlockFail(3);
                    } else {
                        tempUnlockViewModel.stopUnlockMonitor();
                        tempUnlockViewModel.retryUnlock(true);
                    }
                }
            }
        });
        // Every riding-state change, including those set by this presenter after lock or unlock,
        // re-renders the buttons.
        ridingViewModel.getState().observeData(getFragment(), new Observer<BHState>() {
            @Override
            public void onChanged(BHState bhState) {
                refreshEntrance();
            }
        });
        // Refresh events from the return view model are observed on the lifecycle owner, not on
        // the fragment used by the other observers.
        ViewModelHelper.getViewModel(getFragment(), RideBHReturnViewModel.class)
                .getRefreshLiveData()
                .observeEvent(getLifecycleOwner(), this::onRidingStateChanged);
        ridingInfoViewModel.getRidingInfo().observeData(getFragment(), this::onRidingInfoChanged);
    }

    private void onRidingStateChanged(Boolean refresh) {
        // 先判断当前状态是不是行程中
        BHState curBhState = ridingViewModel.getState().getValue();
        // A null state counts as riding. The whole return click then runs again, including its
        // trace, scan and startReturn.
        if (curBhState == null || curBhState == BHState.Riding) {
            onReturnBikeClick();
        }
    }

    private void onRidingInfoChanged(RideRidingInfo info) {
        refreshEntrance();
    }

    /**
     * Status 1 means the bike is temp-locked, so the button offers unlock. Status 2 makes it offer
     * temp lock.
     */
    private void refreshEntrance() {
        if (shouldShowEntrance()) {
            view.showAllButtons();
            boolean isTempLock = ridingViewModel.isTempLocked();
            view.setStatus(isTempLock ? 1 : 2);
        } else {
            view.showReturnButtonOnly();
        }
    }

    /**
     * Example: the page was not opened from pre_ride_cert, the order is not TempLock, the city
     * enables temp lock, and the riding info is not invalid. The result is false, so only the
     * return button shows.
     */
    private boolean shouldShowEntrance() {
        Fragment f = getFragment();
        // 如果是预认证进入的骑行页，需要预认证成功后才显示按钮
        if (f != null && getFragment().getArguments() != null) {
            String fromPage = getFragment().getArguments().getString("key_from");
            boolean preCertFlag = getFragment().getArguments().getBoolean("pre_ride_cert_result");
            // Entering from pre-certification hides the extra button until the fragment argument
            // pre_ride_cert_result is true. A missing boolean argument reads as false.
            if (TextUtils.equals(fromPage, "pre_ride_cert") && !preCertFlag) {
                return false;
            }
        }

        // The temp-lock state here comes from the order held by RideOrderManager, not from
        // ridingViewModel's state that refreshEntrance reads.
        boolean isTempLock = RideOrderManager.getInstance().getEbikeOrder().getState() == BHState.TempLock;
        ConfigInfo cityConfig = BikeConfigManager.getInstance().getCityConfig(context);
        return isTempLock || (cityConfig.isTempLockEnabled() && ridingInfoViewModel.isRidingInfoInvalid());
    }

    private void onTempLockSuccess() {
        // The timeout timer started with the lock command is cancelled first. Then the TempLock
        // state re-renders the button as unlock through the state observer.
        tempLockViewModel.cancelTimeoutTimer();
        ridingInfoViewModel.updateRidingSettings(false);
        ridingViewModel.setState(BHState.TempLock);
        showSuccessToast(context.getString(R.string.ride_riding_fragment_temp_lock_success));
    }

    private void showToast(ToastHandler.ToastType type, String msg) {
        // An empty or null message falls back to the generic server error text. Because this also
        // closes the loading dialog, every success or error toast ends the current flow's loading.
        String content = TextUtils.isEmpty(msg) ? context.getString(R.string.ride_server_error) : msg;
        hideLoading();
        showToast(new ToastHandler.ToastInfo()
                .setType(type)
                .setMessage(content)
                .setDuration(0));
    }

    private void showSuccessToast(String msg) {
        showToast(ToastHandler.ToastType.COMPLETE, msg);
    }

    private void showErrorToast(String msg) {
        showToast(ToastHandler.ToastType.ERROR, msg);
    }


    /**
     * 非停车点禁止临时锁车的提示弹窗
     */
    private void showNoParkingSpotDialog() {
        // Content taps open the no-parking-spot web page without refresh or close controls, then
        // dismiss the dialog kept in the field.
        ContentCardView view = new ContentCardView(context)
                .setTitle(R.string.ride_forbid_temporary_lock_in_no_parking_spot)
                .setContent(R.string.ride_what_is_no_parking_spot)
                .setClickListener(new ContentCardView.OnContentClickListener() {
                    @Override
                    public void onContentClick() {
                        WebPageParams params = new WebPageParams();
                        params.url = EbikeUrls.noHmParkUrl();
                        params.showRefresh = false;
                        params.showClose = false;
                        BizServices.getWebView().open(context, params);
                        dialog.dismissAllowingStateLoss();
                    }
                });
        dialog = new FreeDialog.Builder(context)
                .setContent(view.getRootView())
                .setCancelable(false)
                .addButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_bike_i_know))
                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                        .setOnClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View v) {
                                // This dialog is the callback parameter, which shadows the field.
                                // It dismisses the instance that was clicked.
                                dialog.dismissAllowingStateLoss();
                            }
                        })
                        .build())
                .build();
        // Dialog id 3 is separate from the loading id 2 that hideLoading dismisses, and the dialog
        // cannot be cancelled, so only its buttons close it.
        FreeDialogInfo dialogInfo = new FreeDialogInfo(3, dialog);
        showDialog(dialogInfo);
    }

    private void startTempLock(boolean autoConnect) {
        // The timestamp is taken before the request, so the traced durations include the ready
        // query, the connection and the lock command.
        lockStartTime = System.currentTimeMillis();
        tempLockViewModel.requestTempLock(autoConnect);
        showLoading(R.string.ride_locking);
    }

    private void startTempUnlock() {
        unlockStartTime = System.currentTimeMillis();
        tempUnlockViewModel.startTempUnlock();
        showLoading(R.string.ride_temp_unlocking);
    }

    // 加载框的对话框 id 为 2
    private void showLoading(int resId) {
        // The user cannot cancel it. It stays until hideLoading or showToast dismisses id 2.
        MessageDialogInfo loadingInfo = new MessageDialogInfo(2);
        loadingInfo.setCancelable(false);
        loadingInfo.setMessage(ResourceUtils.getString(context, resId));
        showDialog(loadingInfo);
    }

    private void hideLoading() {
        dismissDialog(2);
    }

    /**
     * Duration is now minus lockStartTime. For example, a lock started at 10000 ms that succeeds
     * at 13500 ms reports 3500.
     */
    private void trackTempLockDuration() {
        Trace.create("ebike_dev_riding_temp_lock_duration")
                .put("channel", tempLockViewModel.getLockState())
                .sendWithType("bleOpen", EasyBle.isBluetoothEnabled() ? 1 : 0)
                .put("duration", System.currentTimeMillis() - lockStartTime)
                .send();
    }

    /**
     * Failure types passed in: 0 for a null lock status, 1 for no Bluetooth connection, and 2 or 3
     * for the matching lock statuses.
     */
    private void trackTempLockFail(int type) {
        Trace.create("ebike_dev_riding_temp_lock_fail")
                .put("channel", tempLockViewModel.getLockState())
                .sendWithType("bleOpen", EasyBle.isBluetoothEnabled() ? 1 : 0)
                .put("duration", System.currentTimeMillis() - lockStartTime)
                .sendWithType("failType", type)
                .send();
    }

    private void trackTempUnlockDuration() {
        Trace.create("ebike_dev_riding_temp_unlock_duration")
                .put("channel", tempUnlockViewModel.getUnlockState())
                .sendWithType("bleOpen", EasyBle.isBluetoothEnabled() ? 1 : 0)
                .put("duration", System.currentTimeMillis() - unlockStartTime)
                .send();
    }

    /**
     * Failure types passed in: 1 when the unlock fail live data fires, 3 when the unlock result
     * flag is enabled.
     */
    private void trackTempUnlockFail(int type) {
        Trace.create("ebike_dev_riding_temp_unlock_fail")
                .put("channel", tempUnlockViewModel.getUnlockState())
                .sendWithType("bleOpen", EasyBle.isBluetoothEnabled() ? 1 : 0)
                .put("duration", System.currentTimeMillis() - unlockStartTime)
                .sendWithType("failType", type)
                .send();
    }

    @Override
    public void onReturnBikeClick() {
        super.onReturnBikeClick();
        // The e-bike return scan starts before the return view model begins returning.
        RideEBikeReturnScanManager.getInstance().startScan();
        RideBHReturnViewModel returnViewModel = ViewModelHelper.getViewModel(getFragment(), RideBHReturnViewModel.class);
        returnViewModel.startReturn(context, false);
    }

    @Override
    public void onTempLockClick() {
        RideTrace.createEvent("ride_riding_tmplock_ck").addOrderInfo().report();
        RideRidingInfo ridingInfo = ridingInfoViewModel.getRidingInfo().getValue();
        // Type is 1 by default, or 0 when riding info exists and is outside the op region. It is
        // then reported as 2 for 0 and 1 for 1. Missing riding info keeps 1.
        int type = 1;
        if (ridingInfo != null && !ridingInfo.isInOpRegion()) {
            type = 0;
        }

        Trace.create("ebike_p_riding_temp_ck").put("orderId", BHOrderManager.getInstance().getCurrentOrderId())
                .sendWithType("type", type == 0 ? 2 : 1)
                .send();

        // The loading dialog is shown before the query. The ready-lock observer closes it on
        // either outcome.
        showLoading(R.string.ride_loading);
        tempLockViewModel.queryReadyTempLock();
    }

    @Override
    public void onTempUnlockClick() {
        RideTrace.createEvent("ride_riding_tmpopen_ck").addOrderInfo().report();
        RideRidingInfo ridingInfo = ridingInfoViewModel.getRidingInfo().getValue();
        int type = 1;
        if (ridingInfo != null && !ridingInfo.isInOpRegion()) {
            type = 0;
        }

        Trace.create("ebike_p_riding_temp_unlock_ck")
                .put("orderId", BHOrderManager.getInstance().getCurrentOrderId())
                .sendWithType("type", type == 0 ? 2 : 1)
                .put("duration", System.currentTimeMillis() - lockStartTime)
                .send();
        startTempUnlock();
    }
}
