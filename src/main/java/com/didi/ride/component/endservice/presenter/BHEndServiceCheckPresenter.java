/*
 * Drives the end-of-ride return flow for an e-bike order. It subscribes to LiveData from a lock
 * view model, an education view model, a riding-info view model and a riding-state view model, and
 * turns each emission into view updates, dialogs, toasts and trace events. A return check yields a
 * result whose lockResult or checkResult is shown either in the view's check panel or in a
 * FreeDialog with at most two buttons. Button clicks feed back into confirmReturn, endService or
 * dismissal. Once the lock is confirmed, the order is polled until it is payable or closed, then
 * checked out and routed. onCreate registers a Bluetooth receiver and starts the status loop, and
 * onRemove stops scanning, timers and live data before unregistering.
 */
package com.didi.ride.component.endservice.presenter;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.ebike.data.checkout.CheckoutHelper;
import com.didi.bike.ebike.data.lock.LockEmptyInfo;
import com.didi.bike.ebike.data.lock.LockFailInfo;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.ebike.data.order.OrderState;
import com.didi.bike.ebike.data.unlock.EducationProps;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.utils.FormatUtils;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.lock.RideLockFailedInfo;
import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.biz.data.lock.RideReturnCheckResult;
import com.didi.ride.biz.data.result.Resource;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.manager.RideEBikeReturnScanManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.state.lock.RideLockFailureState;
import com.didi.ride.biz.state.lock.RideLockInfo;
import com.didi.ride.biz.state.lock.RideLockStatus;
import com.didi.ride.biz.viewmodel.ReturnEducationViewModel;
import com.didi.ride.biz.viewmodel.lock.RideBHLockViewModel;
import com.didi.ride.biz.viewmodel.riding.RideBHRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.component.endservice.view2.DefaultAction;
import com.didi.ride.component.endservice.model.EndServiceButton;
import com.didi.ride.component.endservice.model.EndServiceInfo;
import com.didi.ride.component.endservice.view.EndServiceView;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.collection.CollectionUtils;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class BHEndServiceCheckPresenter extends AbsEndServiceCheckPresenter {

    private RideBHLockViewModel lockViewModel;
    private ReturnEducationViewModel educationViewModel;
    private RideRidingInfoViewModel ridingInfoViewModel;
    private RideBHRidingViewModel bhRidingViewModel;

    /**
     * Baseline for the "duration" value in both lock-success trace events; it is only read in this
     * class.
     */
    private long startTime;
    /**
     * Re-runs the return confirmation only when Bluetooth switches on while the end-service view
     * is visible and a dialog is showing, so a return blocked by Bluetooth being off resumes by
     * itself.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                if (view.getView().getVisibility() == View.VISIBLE && view.isDialogShowing()) {
                    // Calls confirmReturn with the same (false, true) arguments as the fallback
                    // branch of the lock-failure observer.
                    lockViewModel.confirmReturn(BHEndServiceCheckPresenter.this.context, false, true);
                }
            }
        }
    };

    public BHEndServiceCheckPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // All four view models must be assigned before observeViewModels runs, because the
        // observers dereference ridingInfoViewModel and bhRidingViewModel as well as
        // lockViewModel.
        lockViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideBHLockViewModel.class);
        educationViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), ReturnEducationViewModel.class);
        lockViewModel.startLoopLockStatus();
        ridingInfoViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideRidingInfoViewModel.class);
        bhRidingViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideBHRidingViewModel.class);
        // Registered before the observers so that any Bluetooth-on broadcast finds lockViewModel
        // already set.
        registerBluetoothReceiver();
        observeViewModels();
        registerCallbacks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Scanning restarts on destroy, while onRemove stops it; the order of those two lifecycle
        // calls decides which one holds.
        RideEBikeReturnScanManager.getInstance().startScan();
    }

    private void observeViewModels() {
        lockViewModel.getLockData().observe(getLifecycleOwner(), new Observer<RideLockStatus>() {
            @Override
            public void onChanged(RideLockStatus status) {
                if (status == null) {
                    return;
                }
                view.showInPark();
                EbikeTrace.create("ebike_p_riding_inPark_sw").put("order_id",
                        BHOrderManager.getInstance().getCurrentOrderId())
                        .report(context);
                traceLockEvent("ride_Inpark_sw", status);
            }
        });

        // Uses the unsticky form, so a result emitted before this presenter subscribed does not
        // reopen the result dialog. The dialog always reads lockResult here.
        lockViewModel.getReturnResultData().observeUnsticky(getLifecycleOwner(), new Observer<RideReturnCheckResult>() {
            @Override
            public void onChanged(RideReturnCheckResult result) {
                if (result != null) {
                    showLockResultDialog(result, true);
                }
            }
        });

        educationViewModel.getEducationProps().observe(getLifecycleOwner(), new Observer<Resource<EducationProps>>() {
            @Override
            public void onChanged(Resource<EducationProps> resource) {
                // Loading emissions are ignored. Both success and error resources fall through, so
                // the dialog shows even when the props request fails, with whatever data the
                // resource carries.
                if (resource instanceof Resource.Loading) {
                    return; // nop
                }

                // Reads the latest error emission rather than carrying state, so the props are
                // attached to whichever lock info last triggered the request.
                RideLockInfo lockInfo = lockViewModel.getErrorData().getValue();

                if (lockInfo != null) {
                    lockInfo.educationProps = resource.getData();
                }
                showOutOfAreaDialog(lockInfo);
            }
        });

        lockViewModel.getErrorData().observe(getLifecycleOwner(), new Observer<RideLockInfo>() {
            @Override
            public void onChanged(RideLockInfo lockInfo) {
                // Only type 2 with a positive educationId waits for education props. The dialog is
                // then shown from the education observer once the request settles. Every other
                // case, including null, goes straight to showOutOfAreaDialog, which ignores null.
                if (lockInfo != null && lockInfo.educationId > 0 && lockInfo.type == 2) {
                    educationViewModel.requestReduceProps(Long.valueOf(RideOrderManager.getInstance().getEbikeOrder().orderId), 2);
                } else {
                    showOutOfAreaDialog(lockInfo);
                }
            }
        });

        lockViewModel.getSuccessData().observe(getLifecycleOwner(), new Observer<RideLockInfo>() {
            @Override
            public void onChanged(RideLockInfo lockInfo) {
                if (lockInfo != null) {
                    view.setButtonState(lockInfo.inFreeTime, lockInfo.outOfParkingSpot, lockInfo.parkingStatus, lockInfo.parkingHint);
                    traceRideStatusEvent("ride_notInpark_sw", lockInfo);
                }
            }
        });

        lockViewModel.getLoadingData().observe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                if (isShow != null && isShow) {
                    view.showLoading(context.getString(R.string.ride_loading_with_ellipsis));
                } else {
                    // A false or null value removes the inherited message dialog by its shared id;
                    // it does not call the view's own dismissDialog.
                    dismissDialog();
                }
            }
        });

        lockViewModel.getResultData().observe(getLifecycleOwner(), new Observer<RideLockFailureState>() {
            @Override
            public void onChanged(RideLockFailureState failState) {
                if (failState == null) {
                    return;
                }
                // The checks are ordered, so a state flagged both retryable and timed out is
                // treated as retryable. A retryable state retries the Bluetooth lock and restarts
                // the status timer. The timer starts even if lockByBluetooth throws, because the
                // exception is only printed.
                if (failState.isRetryable) {
                    try {
                        lockViewModel.lockByBluetooth(failState.bluetoothInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lockViewModel.startLockStatusTimer(context);
                } else if (failState.isTimeout) {
                    lockViewModel.endService(true, false);
                } else if (failState.isLocked) {
                    fetchOrderForPay();
                } else if (failState.errorCode == 880046) {
                    view.setLockState(true, true);
                    traceRidingEvent("ride_unablepark_sw", ridingInfoViewModel.getRidingInfo().getValue());
                } else if (failState.failed || failState.isBluetoothOn) {
                    view.dismissDialog();
                } else {
                    lockViewModel.confirmReturn(context, false, true);
                }
            }
        });

        lockViewModel.getLockStatusData().observe(getLifecycleOwner(), new Observer<LockFailInfo>() {
            @Override
            public void onChanged(LockFailInfo lockFailInfo) {
                RideLog.log("ebike lockStatus onChanged===");
                if (lockFailInfo == null) {
                    return;
                }
                TechServices.getLocationService().log("BHEndServiceCheckPresenter", "lockStatus is="
                        + lockFailInfo.oprStatus);
                // Status one counts as a completed lock: it shows a success toast, starts polling
                // the order for payment, and traces type 1.
                if (lockFailInfo.isOprStatusOne()) {
                    showCompleteToast(R.string.ride_return_bike_success);
                    fetchOrderForPay();
                    RideTrace.createEvent("qj_didi_ebike_lock_success_bt")
                            .putInt("type", 1)
                            .putLong("duration", System.currentTimeMillis() - startTime)
                            .send();
                } else if (lockFailInfo.isOprStatusTwo() || lockFailInfo.isOprStatusThree()) {
                    view.dismissDialog();
                    if (lockFailInfo.content != null) {
                        // Builds a synthetic check result from the lock-status payload: returnType
                        // 1001, free return, and failType as dispatchStatus. content becomes
                        // lockResult and confirm becomes the optional checkResult. With a
                        // checkResult present, a retry button on this dialog shows the check
                        // dialog instead of locking again.
                        RideReturnCheckResult result = new RideReturnCheckResult();
                        result.returnType = 1001;
                        result.isFreeReturn = true;
                        result.dispatchStatus = lockFailInfo.failType;
                        result.lockResult = RideLockFailedInfo.fromFailedContent(lockFailInfo.content);
                        if (lockFailInfo.confirm != null) {
                            result.checkResult = RideLockFailedInfo.fromFailedContent(lockFailInfo.confirm);
                        }
                        showLockResultDialog(result, true);
                    }
                }
            }
        });

        lockViewModel.getFinishData().observe(getLifecycleOwner(), new Observer<LockEmptyInfo>() {
            @Override
            public void onChanged(LockEmptyInfo lockEmptyInfo) {
                if (lockEmptyInfo != null) {
                    showCompleteToast(R.string.ride_return_bike_success);
                    fetchOrderForPay();
                }
            }
        });

        // Any emission triggers the check; checkBluetoothEnabled itself rereads the value and
        // returns unless it is true.
        lockViewModel.getConfirmData2().observe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                checkBluetoothEnabled();
            }
        });

        lockViewModel.getConfirmData().observe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a true value clears both the message dialog and the view's loading state.
                if (aBoolean == null || !aBoolean) return;
                dismissDialog();
                view.hideLoading();
            }
        });

        // Fires on every riding-state change, but traces the type 2 lock success only when the
        // cached e-bike order is already in the LOCKED state.
        bhRidingViewModel.getState().observeUnsticky(getLifecycleOwner(), new Observer<BHState>() {
            @Override
            public void onChanged(BHState state) {
                BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
                if (order != null && order.orderStatus == OrderState.LOCKED.code) {
                    RideTrace.createEvent("qj_didi_ebike_lock_success_bt")
                            .putInt("type", 2)
                            .putLong("duration", System.currentTimeMillis() - startTime).send();
                }
            }
        });
    }

    private void registerCallbacks() {
        view.addLoadingListener(new EndServiceView.OnLoadingListener() {

        });

        view.addLockListener(new EndServiceView.OnLockListener() {

        });

        view.addContentListener(new EndServiceView.OnContentListener() {

        });

        view.addDialogListener(new EndServiceView.OnDialogListener() {

        });

        view.addDismissListener(new EndServiceView.OnDismissListener() {

        });

        view.setAdapter(new EndServiceView.OnItemListener() {});
    }

    private void showOutOfAreaDialog(RideLockInfo lockInfo) {
        if (lockInfo == null) return;
        if (lockInfo.outOfParkingSpot) {
            EbikeTrace.create("ebike_p_riding_outPark_sw")
                    .put("order_id", RideOrderManager.getInstance().getEbikeOrder().orderId)
                    .report(context);
        } else {
            EbikeTrace.create("ebike_p_riding_outArea_sw")
                    .put("order_id", RideOrderManager.getInstance().getEbikeOrder().orderId)
                    .report(context);
        }
        // Title priority: the server-supplied title, then the out-of-parking-spot string, then the
        // out-of-operation-region string. A dispatchFeeType of 0 selects the pay-fee format and
        // any other value selects the vehicle-fee format; both take the fee in cents through
        // formatCentsAuto.
        String title = !TextUtils.isEmpty(lockInfo.title) ? lockInfo.title :
                lockInfo.outOfParkingSpot ? context.getString(R.string.ride_return_bike_out_of_parking_spot) :
                        context.getString(R.string.ride_return_bike_out_of_operation_region);
        String subTitle = lockInfo.dispatchFeeType == 0 ? context.getString(R.string.ride_need_pay_dispatch_fee_format, FormatUtils.formatCentsAuto(lockInfo.dispatchFee))
                : context.getString(R.string.ride_vehicle_dispatch_fee_format, FormatUtils.formatCentsAuto(lockInfo.dispatchFee));
        String info = lockInfo.info;
        view.showTitle(title, subTitle, info, lockInfo);
        // order_elapse is 0 inside free time and 1 otherwise.
        EbikeTrace.create("ebike_p_riding_notInpark_sw")
                .put("order_elapse", lockInfo.inFreeTime ? 0 : 1)
                .put("type", lockInfo.type)
                .report(context);
        traceRideStatusEvent("ride_notInpark_sw", lockInfo);
    }

    private void fetchOrderForPay() {
        long orderId = RideOrderManager.getInstance().getBhOrderId();
        // Polls with the BH order id. Only the Pay, Paid and Closed states reset riding info and
        // continue to checkout; any other update does nothing here, so the flow advances only once
        // the order reaches one of those three states.
        RideOrderManager.getInstance().pollOrderStatus(2, orderId,
                new RideOrderManager.StatusListener() {
                    @Override
                    public void onOrderUpdated(RideBaseOrder baseOrder) {
                        final BHOrder order = (BHOrder) baseOrder;
                        BHState state = order.toBhState();
                        if (state == BHState.Pay || state == BHState.Paid || state == BHState.Closed) {
                            ridingInfoViewModel.resetRidingInfo();
                            gotoPay(order);
                        }
                    }

                    @Override
                    public void onFailed(int errNo, String errMsg) {
                        view.dismissDialog();
                        // Shows the error message passed to onFailed as-is, after closing any open
                        // dialog.
                        ToastHelper.showInfo(context, errMsg);
                    }
                });
    }

    private void gotoPay(final BHOrder order) {
        CheckoutHelper.getInstance().checkAndPay(context, new CheckoutHelper.CheckoutCallback() {
            @Override
            public void onPayParam(Bundle payParam) {
                // Routes to the order page with the checkout bundle and route code 7, once
                // checkout supplies pay parameters.
                RideRouter.getInstance().routeEbikeOrder(getPageContext(), getBusinessContext(), order, payParam, 7);
            }

            @Override
            public void onNoPayNeeded() {
            }

            @Override
            public void onError(String errorMsg) {
                view.dismissDialog();
                ToastHelper.showError(context, errorMsg);
            }
        }, false);
    }

    @Override
    protected void onRemove() {
        // Scanning, status timer, timeout, road-spike loop and live data are all torn down before
        // the base removal runs.
        RideEBikeReturnScanManager.getInstance().stopScan();
        lockViewModel.stopLockStatusTimer();
        lockViewModel.cancelTimeout();
        lockViewModel.cancelRoadSpikeLoop();
        lockViewModel.clearLiveData();
        unregisterBluetoothReceiver();
        super.onRemove();
    }

    /**
     * Maps lock-status fields onto the shared trace keys: isCached becomes in_free_time, a
     * cacheCount of exactly 1 becomes beacon_or_not = 1, and cacheLimit is sent raw.
     */
    private void traceLockEvent(String eventId, RideLockStatus status) {
        if (status == null) {
            return;
        }
        RideTrace.createEvent(eventId)
                .setEbikeBizType()
                .putInt("in_free_time", status.isCached ? 1 : 0)
                .putInt("beacon_or_not", status.cacheCount == 1 ? 1 : 0)
                .putInt("bluetooth_spike_return_type", status.cacheLimit)
                .send();
    }

    private void traceRidingEvent(String eventId, RideRidingInfo ridingInfo) {
        if (ridingInfo == null) {
            return;
        }
        // in_free_time is 1 only when usableFreeTime is positive; zero or negative gives 0.
        RideTrace.createEvent(eventId)
                .setEbikeBizType()
                .putInt("in_free_time", ridingInfo.usableFreeTime > 0 ? 1 : 0)
                .send();
    }

    private void traceRideStatusEvent(String eventId, RideLockInfo lockInfo) {
        if (lockInfo == null) {
            return;
        }

        // Sends the same keys as traceLockEvent, sourced from lock info: beacon_or_not is 1 only
        // when beaconStatus equals 1.
        RideTrace.createEvent(eventId)
                .setEbikeBizType()
                .putInt("in_free_time", lockInfo.inFreeTime ? 1 : 0)
                .putInt("beacon_or_not", lockInfo.beaconStatus == 1 ? 1 : 0)
                .putInt("bluetooth_spike_return_type", lockInfo.spikeReturnType)
                .send();
    }

    private void traceLockIntercept() {
        RideTrace.createEventWithEnvPrefix("_lockintercept_sw", true)
                .setEbikeBizType()
                .send();
    }

    private void registerBluetoothReceiver() {
        // A registration failure is reported to the user as a Bluetooth error toast rather than
        // thrown.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(bluetoothReceiver, intentFilter);
        } catch (Exception e) {
            ToastHelper.showInfo(context, context.getString(R.string.ride_bluetooth_error));
        }
    }

    private void unregisterBluetoothReceiver() {
        try {
            // Guarded because Android throws IllegalArgumentException when unregistering a
            // receiver that was never registered, for example after a failed registration.
            context.unregisterReceiver(bluetoothReceiver);
        } catch (Exception e) {

        }
    }

    private void checkBluetoothEnabled() {
        // Acts only when the confirm flag holds true. On API 18 or later with Bluetooth off, it
        // traces the intercept and shows the locked dialog.
        Boolean isBackground = lockViewModel.getConfirmData2().getValue();
        if (isBackground == null || !isBackground) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (!EasyBle.isBluetoothEnabled()) {
                traceLockIntercept();
                view.showLockedDialog();
            }
        }
    }

    /**
     * 还车结果弹窗
     *
     * @param success true时使用lockResult，false时使用checkResult
     */
    private void showLockResultDialog(RideReturnCheckResult result, boolean success) {
        // Returns quietly when the chosen half of the result is missing. A check result of style 7
        // uses the standalone FreeDialog instead of the check panel.
        if (result == null) {
            return;
        }
        RideLockFailedInfo failedInfo = success ? result.lockResult : result.checkResult;
        if (failedInfo == null) {
            return;
        }
        if (!success && failedInfo.style == 7) {
            showCheckResultDialog(result);
            return;
        }

        EndServiceInfo serviceInfo = new EndServiceInfo();
        serviceInfo.popupType = failedInfo.style;
        serviceInfo.title = failedInfo.title;
        serviceInfo.subTitle = failedInfo.subTitle;
        serviceInfo.educationIcon = failedInfo.educationIcon;
        if (failedInfo.content != null) {
            serviceInfo.info = failedInfo.content.info;
            serviceInfo.icon = failedInfo.content.icon;
        }
        if (failedInfo.groupTitle != null) {
            serviceInfo.titles = failedInfo.groupTitle;
        }

        if (!CollectionUtils.isEmpty(failedInfo.buttons)) {

            List<EndServiceButton> buttons = new ArrayList<>();
            for (RideReadyLockButton button : failedInfo.buttons) {
                EndServiceButton serviceButton = new EndServiceButton();
                serviceButton.name = button.name;
                serviceButton.highlight = button.highlight;
                // Actions 2 and 5 get the checking-location label and become clickable. When the
                // result is already locked, their name switches to the done/check-again text.
                if (button.action == 2 || button.action == 5) {
                    serviceButton.label = context.getString(R.string.ride_check_location_ellipsis);
                    serviceButton.clickable = true;
                    if (result.isLocked) {
                        serviceButton.name = context.getString(R.string.ride_check_location_done_check_again);
                    }
                }

                buttons.add(serviceButton);

                serviceInfo.buttons = buttons;
            }
        }

        final RideLockFailedInfo info = failedInfo;
        serviceInfo.action = new DefaultAction() {
            @Override
            public void onClick(View v, EndServiceButton serviceButton) {
                // The button index comes from the clicked view's Integer tag. A missing tag or an
                // index past the button list is ignored rather than dispatched.
                int index = v.getTag() instanceof Integer ? (int) v.getTag() : -1;
                if (index >= 0 && info != null && !CollectionUtils.isEmpty(info.buttons)) {
                    if (index < info.buttons.size()) {
                        handleLockButtonAction(result, success, info.buttons.get(index));
                    }
                }
            }
        };

        view.showCheckInfo(serviceInfo);
        // trace
        int popupType = getPopupType(result, success);
        int type = result.returnType;
        // A positive returnStatus replaces returnType in the trace, offset by 100: returnStatus 5
        // gives return_type 105. A returnStatus of 0 or less keeps returnType.
        if (result.returnStatus > 0) {
            type = result.returnStatus + 100;
        }
        int style = failedInfo == null ? 1 : failedInfo.style;
        RideTrace.createEvent("qj_didi_lock_intercept_sw")
                .putString("title", failedInfo.title)
                .putInt("return_type", type)
                .putInt("style", style)
                .putInt("popup_type", popupType)
                .putInt("fail_type", result.dispatchStatus)
                .send();
    }

    private void showCheckResultDialog(RideReturnCheckResult result) {
        if (result == null || result.checkResult == null) {
            return;
        }

        RideLockFailedInfo failedInfo = result.checkResult;
        // Without buttons, no dialog is shown, since the dialog cannot be dismissed by cancel or
        // an outside touch.
        if (CollectionUtils.isEmpty(failedInfo.buttons)) {
            return;
        }

        final FreeDialog.Builder builder = new FreeDialog.Builder(context)
                .setTitle(failedInfo.title).setMessage(failedInfo.subTitle)
                .setCancelable(false).setCanceledOnTouchOutside(false);
        // Adds buttons in order and stops after index 1. With three buttons, only the first two
        // appear. Each click removes this dialog by its own id before handling the action as a
        // checkResult action.
        for (int i = 0; i < failedInfo.buttons.size(); i++) {
            final RideReadyLockButton button = failedInfo.buttons.get(i);
            FreeDialogParam.ButtonParam.Builder buttonParam = new FreeDialogParam.ButtonParam.Builder(button.name)
                    .setClickListener(new FreeDialogParam.OnClickListener() {
                        @Override
                        public void onClick(FreeDialog dialog, View v) {
                            removeDialog(8192);
                            handleLockButtonAction(result, false, button);
                        }
                    });
            if (button.highlight) {
                buttonParam.highlight();
            }
            builder.addButton(buttonParam.build());

            if (i >= 1) { // 不超过两个
                break;
            }
        }
        showDialog(new FreeDialogInfo(8192, builder.build()));

        // trace
        int type = result.returnType;
        if (result.returnStatus > 0) {
            type = result.returnStatus + 100;
        }
        // popup_type is fixed at 2 here, whereas the panel path derives it from getPopupType.
        RideTrace.createEvent("qj_didi_lock_intercept_sw")
                .putString("title", failedInfo.title)
                .putInt("return_type", type)
                .putInt("style", failedInfo.style)
                .putInt("popup_type", 2)
                .putInt("fail_type", result.dispatchStatus)
                .send();
    }



    /**
     * 还车操作按钮响应
     *
     * @param success true时使用lockResult，false时使用checkResult
     */
    private void handleLockButtonAction(RideReturnCheckResult result, boolean success, RideReadyLockButton button) {
        if (button == null) {
            return;
        }
        // Derives the same return_type as the show traces, so a click event can be paired with the
        // popup that produced it.
        int type = result.returnType;
        if (result.returnStatus > 0) {
            type = result.returnStatus + 100;
        }
        RideLockFailedInfo failedInfo = success ? result.lockResult : result.checkResult;
        int style = failedInfo == null ? 1 : failedInfo.style;
        RideTrace.createEvent("qj_didi_lock_intercept_ck")
                .putInt("style", style)
                .putInt("action", button.action)
                .putInt("return_type", type)
                .putInt("popup_type", getPopupType(result, success))
                .putInt("fail_type", result.dispatchStatus)
                .send();
        if (button.action == 1) { // 关闭弹窗
            view.dismissDialog();
            ridingInfoViewModel.notifyFinish();
        } else if (button.action == 2 || button.action == 5) { // 重新检测
            if (button.action == 2) {
                // Both recheck actions show a progress message, restart scanning and call
                // confirmReturn(context, true, true); only the message text differs.
                showDialogMessage(context.getString(R.string.ride_checking_location));
            } else {
                showDialogMessage(context.getString(R.string.ride_checking_location_again));
            }
            RideEBikeReturnScanManager.getInstance().startScan();
            lockViewModel.confirmReturn(context, true, true);
        } else if (button.action == 3) { // 重试
            retryLock(result, success);
        } else if (button.action == 4) {
            view.dismissDialog();
        } else if (button.action == 6) {
            RideLog.log("ebike lock failed retry btn clicked===");
            retryLock(result, success);
        } else if (button.action == 1100) { // 重试（强制计费）
            // Also mutates the shared result, so any later dialog built from it traces as
            // non-free. Passing false forces retryLock into endService(false, false).
            result.isFreeReturn = false; // 强制计费
            retryLock(result, false); // 重试
        }
    }

    private void retryLock(RideReturnCheckResult result, boolean success) {
        // A retry from a lockResult dialog that carries a checkResult shows that check dialog
        // first. Every other retry shows a wait toast and loading, then ends service with the
        // result's free-return flag.
        if (success && result.checkResult != null) {
            showLockResultDialog(result, false);
        } else {
            showInfoToast(R.string.ride_returning_bike_please_waiting);
            view.showLoading(context.getString(R.string.ride_riding_fragment_lock_bike_ing));
            // 普通锁车
            lockViewModel.endService(false, result.isFreeReturn);
        }
    }
}
