/*
 * Drives the operation buttons shown while an electric-bike ride is in progress: a temporary lock
 * or unlock button when enabled, plus repair and customer service. Repair and customer service
 * clicks open web pages. Temporary lock and unlock clicks start requests on view models and show a
 * blocking loading dialog. Their results then arrive through LiveData observers that
 * observeViewModels registers once. A successful lock or unlock changes the riding view model's
 * state, and that state's observer rebuilds the button list, so the panel flips between the lock
 * and unlock item. Trace events report each attempt's outcome and its time measured from the
 * stored start time.
 */
package com.didi.ride.component.operation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.biz.bluetooth.BluetoothState;
import com.didi.bike.ebike.biz.bluetooth.StatusFlag;
import com.didi.bike.ebike.data.config.ConfigInfo;
import com.didi.bike.ebike.data.lock.LockCloseStatus;
import com.didi.bike.ebike.data.lock.LockOprStatusInfo;
import com.didi.bike.ebike.data.lock.LockResumeInfo;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.ebike.data.result.Result2;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.utils.ResourceUtils;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.riding.RideBHRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.biz.viewmodel.tmplock.RideTempLockViewModel;
import com.didi.ride.biz.viewmodel.tmplock.RideTempUnlockViewModel;
import com.didi.ride.component.operation.model.OperationItem;
import com.didi.ride.component.operation.model.PrimaryOperationItems;
import com.didi.ride.ui.widget.card.ContentCardView;
import com.didi.ride.util.RideNavigator;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the common base presenter for context, operationView, dialog handling and postToast.
 */
public class BHOnServiceOperationPanelPresenter extends AbsCommonOperationPanelPresenter {

    /**
     * The four view models are assigned only in observeViewModels, which onArgumentsParsed calls,
     * and every other method that touches them depends on that having run first.
     */
    private RideTempLockViewModel tempLockViewModel;
    private RideTempUnlockViewModel tempUnlockViewModel;
    private RideBHRidingViewModel ridingViewModel;
    private RideRidingInfoViewModel ridingInfoViewModel;
    /**
     * Kept in a field so the content-click listener inside showNoParkingSpotDialog can dismiss the
     * dialog that holds it.
     */
    private FreeDialog noParkingDialog;
    /**
     * Wall-clock milliseconds when startTempLock last ran; lock traces subtract it to report
     * elapsed time, and the unlock click trace also measures from it.
     */
    private long lockStartTime;
    /**
     * Wall-clock milliseconds when startTempUnlock last ran; the base for both unlock traces.
     */
    private long unlockStartTime;

    public BHOnServiceOperationPanelPresenter(BusinessContext bizCtx) {
        super(bizCtx);
        this.businessContext = bizCtx;
    }

    @Override
    protected void onArgumentsParsed(Bundle arguments) {
        super.onArgumentsParsed(arguments);
        // observeViewModels must come first, because refreshOperationList reads ridingViewModel,
        // which is only assigned there.
        observeViewModels();
        refreshOperationList();
    }

    @Override
    protected void onBizTypeChanged(int bizType) {
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Stops view model work that could outlive the panel: the lock monitor and any repeating
        // unlock status query.
        tempLockViewModel.stopLockMonitor();
        tempUnlockViewModel.cancelStatusQuery();
    }

    @Override
    public void onOperationItemClick(OperationItem operationItem, boolean isChecked) {
        // Items are compared by identity against the shared PrimaryOperationItems instances; an
        // item matching no branch is ignored.
        if (operationItem == PrimaryOperationItems.customServiceItem) {
            RideTrace.createEvent("ride_riding_cs_ck").setEbikeBizType().send();
            EbikeTrace.create("ebike_p_riding_customService_ck").report(context);
            // The share service token goes into the help page URL together with the last known
            // coordinates and the current order id.
            String helpUrl = BizServices.getShare().getToken();
            LocationInfo lastLocation = BizServices.getLocation().getLastLocation();
            WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
            // getLastLocation never gives null: without a fix it holds zero coordinates.
            params.url = EbikeUrls.helpUrl(helpUrl, lastLocation.latitude, lastLocation.longitude,
                    BHOrderManager.getInstance().getCurrentOrderId(), "app_ddcck_xcz");
            params.showRefresh = false;
            params.showClose = false;
            RideNavigator.openWebPage(context, params);
        } else if (operationItem == PrimaryOperationItems.repairItem) {
            RideTrace.createEvent("ride_riding_repair_ck").setEbikeBizType().send();
            EbikeTrace.create("ebike_p_riding_repair_ck").report(context);
            // The repair page needs a bike id and an order id, so with no current order the click
            // only sends its traces and opens nothing.
            BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
            if (order != null) {
                WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                // This in-ride panel passes status 3; the waiting panel maps order states to 0, 1,
                // 2 or 5 instead.
                params.url = EbikeUrls.hamRepairsUrl(order.bikeId, order.getOrderIdText(), "broken", 3);
                params.showRefresh = false;
                params.showClose = false;
                // The page is immersive only when the app environment is the independent app.
                params.immersive = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;
                RideNavigator.openWebPage(context, params);
            }
        } else if (operationItem == PrimaryOperationItems.tempLockItem) {
            RideTrace.createEvent("ride_riding_tmplock_ck").setEbikeBizType().send();
            RideRidingInfo riding = ridingInfoViewModel.getRidingInfo().getValue();
            // 查询不到是否在运营区为默认为在运营区
            boolean isInOperationArea = riding == null || riding.isInOpRegion();
            // 运维埋点：1:在运营区, 2:不在运营区
            Trace.create("ebike_p_riding_temp_ck")
                    .put("orderId", BHOrderManager.getInstance().getCurrentOrderId())
                    .put("type", isInOperationArea ? 1 : 2)
                    .report();
            // The fee guide shows only while the stored flag is still true, which is its default.
            // The flag is cleared right after showing, so later clicks go straight to
            // startTempLock. The guide's own button starts the lock.
            if (isTempLockGuideNeeded(context)) {
                showTempLockDialog();
                setTempLockGuideShown(context);
            } else {
                startTempLock();
            }
        } else if (operationItem == PrimaryOperationItems.unlockVehicleItem) {
            RideTrace.createEvent("ride_riding_tmpopen_ck").setEbikeBizType().send();
            RideRidingInfo riding = ridingInfoViewModel.getRidingInfo().getValue();
            // 查询不到是否在运营区为默认为在运营区
            boolean isInOperationArea = riding == null || riding.isInOpRegion();
            // 运维埋点：1:在运营区, 2:不在运营区
            Trace.create("ebike_p_riding_temp_unlock_ck")
                    .put("orderId", BHOrderManager.getInstance().getCurrentOrderId())
                    .put("type", isInOperationArea ? 1 : 2)
                    .put("duration", System.currentTimeMillis() - lockStartTime)
                    .report();
            startTempUnlock();
        }
    }

    private void observeViewModels() {
        tempLockViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideTempLockViewModel.class);
        tempUnlockViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideTempUnlockViewModel.class);
        ridingViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideBHRidingViewModel.class);
        ridingInfoViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideRidingInfoViewModel.class);

        // 蓝牙连接的结果监听
        tempLockViewModel.getTempLockResultLiveData().bindObserver(getLifecycleOwner(), new Observer<BluetoothState>() {
            @Override
            public void onChanged(BluetoothState state) {
                if (state == null) {
                    return;
                }
                // On connect, the lock command is sent and a timeout timer starts;
                // onTempLockSuccess cancels that timer.
                if (state.connected) {
                    // 连接成功，开始关锁
                    tempLockViewModel.startBluetoothLock(state.bluetoothInfo);
                    tempLockViewModel.startTimeoutTimer(context);
                } else {
                    // 连接失败
                    reportTempLockFail(1);
                    // Failures with autoConnect close the loading dialog and explain the
                    // no-parking rule instead of showing the returned message. Other failures show
                    // state.message as an error toast, which also closes the loading dialog.
                    if (state.autoConnect) {
                        dismissDialog();
                        showNoParkingSpotDialog();
                    } else {
                        showErrorToast(state.message);
                    }
                }
            }
        });
        // 关锁结果的监听
        tempLockViewModel.getLockStatusLiveData().bindObserver(getLifecycleOwner(), new Observer<LockCloseStatus>() {
            @Override
            public void onChanged(LockCloseStatus lockStatus) {
                if (lockStatus == null) {
                    reportTempLockFail(0);
                    showErrorToast(context.getString(R.string.ride_riding_fragment_temp_lock_fail));
                } else if (lockStatus.isOprStatusOne()) {
                    // 临时锁车成功，state更改为临时锁车中
                    reportTempLockDuration();
                    onTempLockSuccess();
                } else if (lockStatus.isOprStatusTwo() || lockStatus.isOprStatusThree()) {
                    reportTempLockFail(lockStatus.isOprStatusThree() ? 3 : 2);
                    showErrorToast(context.getString(R.string.ride_riding_fragment_temp_lock_fail));
                }
            }
        });

        // 临时开锁--通知开锁后的结果监听
        tempUnlockViewModel.getLockResumeLiveData().bindObserver(getLifecycleOwner(), new Observer<LockResumeInfo>() {
            @Override
            public void onChanged(LockResumeInfo info) {
                if (info == null) {
                    return;
                }
                // If the conversion throws, the stack trace is printed and connectBluetooth still
                // runs with whatever Bluetooth info the view model already held.
                try {
                    tempUnlockViewModel.setBluetoothInfo(RideBluetoothInfo.fromLockState(info));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tempUnlockViewModel.connectBluetooth();
            }
        });
        // 临时开锁发指令失败的结果监听
        tempUnlockViewModel.getUnlockFailLiveData().bindObserver(getLifecycleOwner(), new Observer<Result2>() {
            @Override
            public void onChanged(Result2 result) {
                if (result != null) {
                    showErrorToast(result.message);
                    reportTempUnlockFail(1);
                }
            }
        });
        // 临时开锁--收到硬件指令成功协议的结果监听
        tempUnlockViewModel.getLockOprStatusLiveData().bindObserver(getLifecycleOwner(), new Observer<LockOprStatusInfo>() {
            @Override
            public void onChanged(LockOprStatusInfo info) {
                if (info != null && info.isOprStatusOne()) {
                    showSuccessToast(context.getString(R.string.ride_riding_fragment_temp_unlock_success));
                    // 临时开锁成功
                    ridingViewModel.setState(BHState.Riding);
                    reportTempUnlockDuration();
                }
            }
        });
        // 临时开锁--查询状态结果的监听
        tempUnlockViewModel.getStatusQueryLiveData().bindObserver(getLifecycleOwner(), new Observer<StatusFlag>() {
            @Override
            public void onChanged(StatusFlag statusFlag) {
                if (statusFlag != null) {
                    // 标记为失败时提示临时开锁失败，否则重新发起状态查询
                    if (statusFlag.enabled) {
                        showErrorToast(context.getString(R.string.ride_riding_fragment_temp_unlock_fail));
                        reportTempUnlockFail(3);
                    } else {
                        tempUnlockViewModel.cancelStatusQuery();
                        tempUnlockViewModel.startStatusQuery(true);
                    }
                }
            }
        });
        // 监听是否切换运营状态用于修改运维功能按钮
        ridingViewModel.getState().bindObserver(getLifecycleOwner(), new Observer<BHState>() {
            @Override
            public void onChanged(BHState bhState) {
                refreshOperationList();
            }
        });
    }

    /**
     * Example: city switch 0 and an order not in TempLock gives [repair, customer service]. Switch
     * 1 while ridingViewModel reports temp locked gives [unlock, repair, customer service]. Repair
     * and customer service are always last.
     */
    private void refreshOperationList() {
        List<OperationItem> list = new ArrayList<>();
        if (shouldShowTempLock()) {
            if (ridingViewModel.isTempLocked()) {
                list.add(PrimaryOperationItems.unlockVehicleItem);
            } else {
                list.add(PrimaryOperationItems.tempLockItem);
            }
        }
        list.add(PrimaryOperationItems.repairItem);
        list.add(PrimaryOperationItems.customServiceItem);
        operationView.showOperations(list);
    }

    /**
     * Cancelling the timeout first keeps it from firing after success; setting TempLock then
     * refreshes the list through the state observer.
     */
    private void onTempLockSuccess() {
        tempLockViewModel.cancelTimeoutTimer();
        ridingViewModel.setState(BHState.TempLock);
        showSuccessToast(context.getString(R.string.ride_riding_fragment_temp_lock_success));
    }

    private void showToast(ToastHandler.ToastType toastType, String msg) {
        // Closing the loading dialog first means every success or error toast also ends the
        // locking or unlocking wait.
        dismissDialog();
        postToast(new ToastHandler.ToastInfo()
                .setType(toastType)
                .setMessage(msg)
                .setDuration(0));
    }

    private void showSuccessToast(String msg) {
        showToast(ToastHandler.ToastType.COMPLETE, msg);
    }

    private void showErrorToast(String msg) {
        showToast(ToastHandler.ToastType.ERROR, msg);
    }

    private boolean shouldShowTempLock() {
        // Either an order already in TempLock or a city switch of exactly 1 shows the lock slot.
        // Which item fills it is decided by ridingViewModel in refreshOperationList.
        boolean isLocked = RideOrderManager.getInstance().getEbikeOrder().toBhState() == BHState.TempLock;
        ConfigInfo config = BikeConfigManager.getInstance().getCityConfig(context);
        return isLocked || config.tempLockSwitch == 1;
    }

    private boolean isTempLockGuideNeeded(Context context) {
        // Reads a persisted boolean through the trace service, defaulting to true so the guide
        // appears until setTempLockGuideShown stores false.
        return TechServices.getTraceService().getBoolean("bh_key_need_show_temp_lock_guide", true);
    }

    private void setTempLockGuideShown(Context context) {
        TechServices.getTraceService().putBoolean("bh_key_need_show_temp_lock_guide", false);
    }

    /**
     * Non-cancelable fee guide whose only button leads to startTempLock; it is shown with dialog
     * id 1 and traced both when shown and when clicked.
     */
    private void showTempLockDialog() {
        final FreeDialogParam.Icon iconParam = new FreeDialogParam.Icon.Builder(R.drawable.ride_icon_continually_compute_fee).setStyle(
                FreeDialogParam.IconStyle.FLOAT).build();

        FreeDialog dialog = new FreeDialog.Builder(context)
                .setIcon(iconParam)
                .setTitle(context.getString(R.string.ride_continually_compute_fee))
                .setMessage(context.getString(R.string.ride_compute_fee_by_normal_riding_in_temporary_lock))
                .setCancelable(false)
                .addButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_bike_i_know))
                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                        .setClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View v) {
                                dialog.dismissAllowingStateLoss();
                                startTempLock();
                                RideTrace.track("ride_tmplock_popup_ck");
                            }
                        })
                        .build())
                .build();

        showDialog(new FreeDialogInfo(1, dialog));
        RideTrace.track("ride_tmplock_popup_sw");
    }

    /**
     * Shown when an automatic Bluetooth connection fails during temporary lock. Tapping the card
     * content opens the no-parking explanation page and closes the dialog; the button only closes
     * it.
     */
    private void showNoParkingSpotDialog() {
        ContentCardView cardView = new ContentCardView(context)
                .setTitle(R.string.ride_forbid_temporary_lock_in_no_parking_spot)
                .setContent(R.string.ride_what_is_no_parking_spot)
                .setClickListener(new ContentCardView.OnContentClickListener() {
                    @Override
                    public void onContentClick() {
                        WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                        params.url = EbikeUrls.noHmParkUrl();
                        params.showRefresh = false;
                        params.showClose = false;
                        RideNavigator.openWebPage(context, params);
                        // noParkingDialog is assigned below before the dialog is shown, so it is
                        // set by the time this click can run.
                        noParkingDialog.dismissAllowingStateLoss();
                    }
                });

        noParkingDialog = new FreeDialog.Builder(context)
                .setContentView(cardView.getRootView())
                .setCancelable(false)
                .addButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_bike_i_know))
                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                        .setClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View v) {
                                dialog.dismissAllowingStateLoss();
                            }
                        })
                        .build())
                .build();

        // Uses dialog id 3, apart from the loading dialog's id 2, which dismissDialog removes.
        showDialog(new FreeDialogInfo(3, noParkingDialog));
    }

    private void startTempLock() {
        // The start time is taken before the request, so lock durations cover the request and the
        // Bluetooth steps that follow.
        lockStartTime = System.currentTimeMillis();
        tempLockViewModel.requestTempLock(false);
        showLoadingDialog(R.string.ride_locking);
    }

    private void startTempUnlock() {
        unlockStartTime = System.currentTimeMillis();
        tempUnlockViewModel.requestTempUnlock();
        showLoadingDialog(R.string.ride_temp_unlocking);
    }

    /**
     * Uses id 2, the id that dismissDialog removes when a result or toast arrives.
     */
    private void showLoadingDialog(int stringId) {
        MessageDialogInfo info = new MessageDialogInfo(2);
        info.setCancelable(false);
        info.setMessage(ResourceUtils.getString(context, stringId));
        showDialog(info);
    }

    private void dismissDialog() {
        removeDialog(2);
    }

    /**
     * Channel is the lock view model's lock state, and bleOpen is 1 when Bluetooth is enabled.
     * Example: a lock started at 10000 ms that succeeds at 13500 ms reports duration 3500.
     */
    private void reportTempLockDuration() {
        Trace.create("ebike_dev_riding_temp_lock_duration")
                .put("channel", tempLockViewModel.getLockState())
                .put("bleOpen", EasyBle.isBluetoothEnabled() ? 1 : 0)
                .put("duration", System.currentTimeMillis() - lockStartTime)
                .report();
    }

    /**
     * failType values: 0 for a null lock status, 1 for a failed Bluetooth connection, 2 or 3 from
     * the lock status flags.
     */
    private void reportTempLockFail(int failType) {
        Trace.create("ebike_dev_riding_temp_lock_fail")
                .put("channel", tempLockViewModel.getLockState())
                .put("bleOpen", EasyBle.isBluetoothEnabled() ? 1 : 0)
                .put("duration", System.currentTimeMillis() - lockStartTime)
                .put("failType", failType)
                .report();
    }

    /**
     * Same fields as reportTempLockDuration, using the unlock view model's state and
     * unlockStartTime.
     */
    private void reportTempUnlockDuration() {
        Trace.create("ebike_dev_riding_temp_unlock_duration")
                .put("channel", tempUnlockViewModel.getUnlockState())
                .put("bleOpen", EasyBle.isBluetoothEnabled() ? 1 : 0)
                .put("duration", System.currentTimeMillis() - unlockStartTime)
                .report();
    }

    /**
     * failType values: 1 for a failed unlock command, 3 for a flagged status query.
     */
    private void reportTempUnlockFail(int failType) {
        Trace.create("ebike_dev_riding_temp_unlock_fail")
                .put("channel", tempUnlockViewModel.getUnlockState())
                .put("bleOpen", EasyBle.isBluetoothEnabled() ? 1 : 0)
                .put("duration", System.currentTimeMillis() - unlockStartTime)
                .put("failType", failType)
                .report();
    }
}
