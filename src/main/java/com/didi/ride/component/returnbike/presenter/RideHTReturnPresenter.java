/*
 * Drives the bike-return flow for HT orders on top of the shared return presenter. It observes the
 * return view model's lock, check, end-check, lock-confirmation and trade-id streams, and turns
 * each one into a dialog, a Bluetooth lock request or a payment launch. A return starts in
 * getFeeFreeType. That method either requests a lock-location check behind a 15-second loading
 * timer, or sets a Bluetooth out time and then shows a countdown intercept dialog. When an
 * outTradeId arrives, polling stops and payment opens at most once, guarded by the shared
 * payStarted flag. While a payment is pending, several base-class hooks return fixed popup, beacon
 * and location-settings values.
 */
package com.didi.ride.component.returnbike.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.data.unlock.EducationProps;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.bike.htw.biz.bluetooth.BluetoothController;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderState;
import com.didi.bike.utils.LocationProviderUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.callback.GenericCallback;
import com.didi.ride.biz.config.LockCountdownDialogConfig;
import com.didi.ride.biz.config.LockCountdownPopupConfig;
import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.biz.data.lock.RideReadyReturnModel;
import com.didi.ride.biz.data.lock.RideReadyReturnResult;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.manager.RideBikeReturnScanManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.state.lock.RideLockFailureState;
import com.didi.ride.biz.viewmodel.returnbike.AbsRideReturnViewModel;
import com.didi.ride.biz.viewmodel.returnbike.RideHTReturnViewModel;
import com.didi.ride.biz.viewmodel.riding.RideHTWRidingViewModel;
import com.didi.ride.component.endservice.view.RideEndEducationFragment;
import com.didi.ride.component.styleview.model.EduDialogConfig;
import com.didi.ride.component.styleview.view.EmptyStyleActionListener;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.RideNavigator;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.unifiedPay.component.model.PayParam;

@SuppressWarnings("unchecked")
public class RideHTReturnPresenter extends AbsRideReturnPresenter {

    /**
     * Dialog id used both by showDialog in unregisterBluetoothReceiver and by the button's
     * dismissDialog, so both calls must keep the same value.
     */
    private static final int RETURN_POINT_NOT_ALLOWED_DIALOG = 0x300;

    /**
     * Non-null only from the moment dismissBluetoothIntercept starts a countdown until
     * registerBluetoothReceiver cancels it. Replacing it without cancelling would leave the old
     * timer ticking.
     */
    private CountDownTimer returnTimer;

    /**
     * Set only in createReturnViewModel. bindViewModels and onStop dereference it directly, so it
     * must be assigned before bindViewModels runs in onCreate.
     */
    private RideHTReturnViewModel returnViewModel;
    private RideHTWRidingViewModel ridingViewModel;

    public RideHTReturnPresenter(Context context) {
        super(context, false);
    }

    @Override
    AbsRideReturnViewModel createReturnViewModel() {
        // Keeps the concrete type in returnViewModel as well as returning it, so this class can
        // call methods the abstract type does not declare.
        returnViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideHTReturnViewModel.class);
        return returnViewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Scanning starts with true here and with false from recheckLocation, and it is stopped in
        // onStop.
        RideBikeReturnScanManager.getInstance().startScan(true);

    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        // While an intercept is showing, the back press is consumed, so it cannot close the
        // intercept or the page.
        if (interceptShowing) {
            return true;
        }
        return super.onBackPressed(backType);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RideBikeReturnScanManager.getInstance().stopScan();
        // registerBluetoothReceiver only cancels the return countdown timer. This keeps it from
        // changing the loading text after the page stops.
        registerBluetoothReceiver();
        returnViewModel.release();
    }

    private void bindViewModels() {
        returnViewModel.getLockClosed().observe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                RideRidingInfo ridingInfo = ridingInfoViewModel2.getRidingInfo().getValue();

                // The bounce-education popup is built only when the lock is reported closed, no
                // education popup is already up and the riding info carries lockBounceEduTip.
                // parkingPopupSource 3 tags this origin.
                if (aBoolean != null && aBoolean && !view.isContentShowing() && ridingInfo != null && ridingInfo.lockBounceEduTip != null) {
                    RideReadyReturnResult returnResult = new RideReadyReturnResult();
                    returnResult.lockResult = ridingInfo.lockBounceEduTip;
                    RideServiceEndCheckResult.BusinessExt businessExt = new RideServiceEndCheckResult.BusinessExt();
                    businessExt.parkingPopupSource = 3;
                    RideServiceEndCheckResult endCheckResult = new RideServiceEndCheckResult();
                    endCheckResult.expExt = returnResult;
                    endCheckResult.businessExt = businessExt;
                    getPayContent(endCheckResult, true);
                }
            }
        });
        // Code 1 continues with the online return state. Codes 2 and 3 are passed straight to the
        // location service dialog; onLockButtonClick uses the same codes, 2 for a disabled
        // location provider and 3 for a missing permission.
        returnViewModel.getCheckResult().observe(getLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == null) {
                    return;
                }
                if (integer == 1) {
                    getOnlineReturnState();
                } else if (integer == 2) {
                    showLocationServiceDialog(integer);
                } else if (integer == 3) {
                    showLocationServiceDialog(integer);
                }
            }
        });

        returnViewModel.getEndCheckResultLiveData().observe(getLifecycleOwner(), new Observer<RideServiceEndCheckResult>() {
            @Override
            public void onChanged(RideServiceEndCheckResult endCheckResult) {
                if (endCheckResult == null) {
                    return;
                }
                // With a payment pending, free time or returnType 1 skips the fee popup and goes
                // straight to the Bluetooth lock with lockOutTime. Every other case, including a
                // null businessExt, shows the pay content.
                if (RideBizUtil.hasPendingPayment()) {
                    if (endCheckResult.businessExt != null && (endCheckResult.businessExt.isInFreeTime() || endCheckResult.businessExt.returnType == 1)) {
                        requestBleLock(endCheckResult.businessExt.lockOutTime);
                    } else {
                        getPayContent(endCheckResult, true);
                    }
                } else {
                    getPayContent(endCheckResult, true);
                }
            }
        });

        returnViewModel.getConfirmResultLiveData().observe(getLifecycleOwner(), new Observer<RideLockFailureState>() {
            @Override
            public void onChanged(RideLockFailureState state) {
                if (state == null) {
                    return;
                }
                // A retryable failure closes the lock over Bluetooth again and restarts polling. A
                // final failure hides loading, and only when failedContent exists does it build an
                // end-check result with returnType 1001 and the failure code.
                if (state.isRetryable) {
                    returnViewModel.closeBluetoothLock(context);
                    returnViewModel.startLockPolling();
                } else if (state.failed) {
                    //锁车失败，展示后端返回的文案
                    view.hideLoading();
                    if (state.failedContent != null) {
                        RideReadyReturnResult returnResult = new RideReadyReturnResult();
                        returnResult.lockResult = RideReadyReturnModel.fromFailedContent(state.failedContent);
                        RideServiceEndCheckResult.BusinessExt businessExt = new RideServiceEndCheckResult.BusinessExt();
                        businessExt.returnType = 1001;
                        businessExt.isLockFail = true;
                        businessExt.failType = state.failCode;
                        RideServiceEndCheckResult endCheckResult = new RideServiceEndCheckResult();
                        endCheckResult.expExt = returnResult;
                        endCheckResult.businessExt = businessExt;
                        getPayContent(endCheckResult, true);
                    }
                }
            }
        });

        returnViewModel.getOutTradeId().observeUnsticky(getLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                RideLog.info("RideHTReturnPresenter outTradeId onChanged() called, outTradeId===" + s);
                // An empty or null trade id is ignored, so no toast, polling stop or payment
                // happens for it.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                showCompleteToast(R.string.ride_return_bike_success);
                ridingInfoViewModel2.resetRidingInfo();
                returnViewModel.stopLockPolling();
                // payStarted lives on the shared riding-info view model and is set before
                // startPay. A second trade id still shows the toast and stops polling again, but
                // it does not open payment twice.
                if (ridingInfoViewModel2.payStarted) {
                    return;
                }
                ridingInfoViewModel2.payStarted = true;
                startPay(s);
            }
        });

        ridingInfoViewModel2.getRidingInfo().observe(getLifecycleOwner(), new Observer<RideRidingInfo>() {
            @Override
            public void onChanged(RideRidingInfo ridingInfo) {
                if (ridingInfo == null) {
                    return;
                }
                // Shows the lock-open dialog under RETURN_POINT_NOT_ALLOWED_DIALOG only when the
                // lock closes automatically (close way 1) but has bounced open, and no intercept
                // is up, as the end-service check does. The method itself also skips this when
                // any dialog is already showing.
                if (ridingInfo.isCloseLockWayOne() && ridingInfo.isLockBounceOff() && !interceptShowing) {
                    unregisterBluetoothReceiver();
                }
            }
        });

        ridingViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideHTWRidingViewModel.class);
        ridingViewModel.getOrderLiveData().observe(getLifecycleOwner(), new Observer<HTOrder>() {
            @Override
            public void onChanged(HTOrder htOrder) {
                // Loading is hidden once the order counts as riding pre-finish. A FINISH status
                // additionally records the Bluetooth lock-success event.
                if (RideBizUtil.isRidingPreFinish(htOrder)) {
                    view.hideLoading();
                }
                if (htOrder != null && htOrder.orderStatus == OrderState.FINISH.code) {
                    RideTrace.track("qj_didi_bike_lock_success_bt");
                }
            }
        });
    }

    @Override
    protected boolean onLockButtonClick(RideServiceEndCheckResult endCheckResult, boolean isServiceEnd, RideReadyLockButton readyLockButton) {
        // Runs only with a pending payment and lock action 2 or 5. It checks Bluetooth, then the
        // location provider, then permission 1, and stops at the first that fails. The failing
        // check shows its dialog, is traced, and returns true to mark the click as intercepted;
        // otherwise false leaves the click to the caller.
        if (readyLockButton != null && RideBizUtil.hasPendingPayment()
                && (readyLockButton.action == 2 || readyLockButton.action == 5)) {

            if (!EasyBle.isBluetoothEnabled()) {
                showBluetoothCloseDialog();
                traceLockIntercept(endCheckResult, readyLockButton.action);
                return true;
            }

            if (!LocationProviderUtils.isLocationProviderEnabled(context)) {
                showLocationServiceDialog(2);
                traceLockIntercept(endCheckResult, readyLockButton.action);
                return true;
            }

            if (!TechServices.getPermissionService().hasPermission(1)) {
                showLocationServiceDialog(3);
                traceLockIntercept(endCheckResult, readyLockButton.action);
                return true;
            }

        }
        return false;
    }

    @Override
    void onReturnComplete() {
        ridingInfoViewModel2.updateRidingSettings(true);
    }

    @Override
    void recheckLocation() {
        RideBikeReturnScanManager.getInstance().startScan(false);
    }

    @Override
    void getFeeFreeType(final RideServiceEndCheckResult endCheckResult) {
        RideTrace.track("qj_didi_bike_p_riding_return_ck");
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        // Without a current HT order, only the click is tracked and nothing else happens.
        if (order == null) {
            return;
        }
        // A tertiary close way completes through the lock-location check. A secondary close way
        // needs businessExt to read lockOutTime; any other combination does nothing further.
        if (order.isCloseWayTertiary()) {
            completeReturn(endCheckResult);
        } else if (order.isCloseWaySecondary() && endCheckResult.businessExt != null) {
            requestBleLock(endCheckResult.businessExt.lockOutTime);
        }
    }

    @Override
    void showFeeDetail() {
        // The help page tag depends on which app environment hosts the ride, giving one of two
        // fixed tags.
        String tag = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.DIDI_TAB ?
                "app_ddcck_xcz" : "app_hmck_xcz";
        String appId = BizServices.getShare().getToken();
        LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
        String url = EbikeUrls.helpUrl(appId, locationInfo.lat, locationInfo.lng, RideOrderManager.getInstance().getOrderId(), tag);
        RideNavigator.openUrl(context, url);
    }

    @Override
    boolean getBluetoothOrNot(RideServiceEndCheckResult endCheckResult) {
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        // The Bluetooth path applies only to a tertiary close way with a positive
        // actualDispatchFee and returnType 2. In that case it requests reduced education props
        // with type 1 and returns true.
        if (order != null && endCheckResult.businessExt != null && order.isCloseWayTertiary()
                && endCheckResult.businessExt.actualDispatchFee > 0 && endCheckResult.businessExt.returnType == 2) {
            educationViewModel.requestReduceProps(order.orderId, 1);
            return true;
        }
        return false;
    }

    @Override
    RideEndEducationFragment createEducationFragment(EducationProps props) {
        return RideEndEducationFragment.newInstance(props.getEduPicList(),
                RideOrderManager.getInstance().getCurrentHtOrderId(), 1, props.getReadSeconds());
    }

    private void completeReturn(RideServiceEndCheckResult endCheckResult) {
        int source;
        // returnType 1 gives source 0. Any other returnType, or a missing businessExt, gives
        // source 1; for example returnType 2 gives 1.
        if (endCheckResult.businessExt != null && endCheckResult.businessExt.returnType == 1) {
            source = 0;
        } else {
            source = 1;
        }
        showInfoToast(R.string.ride_returning_bike_please_waiting);
        view.showLoading(context.getString(R.string.ride_riding_return_location_confirming));
        returnViewModel.requestLockLocation(source);
        // Despite its name, this call starts the 15-second countdown that updates the loading text
        // just shown.
        dismissBluetoothIntercept();
    }

    // 启动15秒还车计时：剩余5秒时提示费用计算中，结束时提示锁车处理中
    private void dismissBluetoothIntercept() {
        // Cancels any earlier timer first, so only one countdown drives the loading text.
        registerBluetoothReceiver();
        // Lasts 15000 ms with a tick every 1000 ms. The first tick at or below 5000 ms left, about
        // ten seconds in, acts once because tipShown is set. If loading is still up, the text
        // changes to fee computing; if not, the timer is cancelled.
        returnTimer = new CountDownTimer(15000, 1000) {
            private boolean tipShown = false;

            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished <= 5000 && !tipShown) {
                    tipShown = true;
                    if (view.isLoadingShowing()) {
                        view.showLoading(context.getString(R.string.ride_riding_fee_computing));
                        RideLog.info(tag, "show fee computing");
                    } else {
                        registerBluetoothReceiver();
                    }
                }
            }

            @Override
            public void onFinish() {
                // After the full 15 seconds, a loading view that is still showing switches to the
                // lock-processing text. Loading is not hidden here.
                if (view.isLoadingShowing()) {
                    view.showLoading(context.getString(R.string.ride_riding_lock_process_loading));
                    RideLog.info(tag, "show lock process loading");
                }
            }
        };
        returnTimer.start();
        RideLog.info(tag, "start return timer");
    }

    private void registerBluetoothReceiver() {
        RideLog.info(tag, "stop return timer");
        if (returnTimer != null) {
            returnTimer.cancel();
            returnTimer = null;
        }
    }

    private void requestBleLock(final int outTime) {
        // A zero or negative out time only logs, so no tip dialog or lock request follows.
        if (outTime <= 0) {
            RideLog.warn(tag, "outTime <= 0");
            return;
        }
        showTipDialog(context.getString(R.string.ride_loading_with_ellipsis));
        // Success shows the countdown intercept using the same outTime in seconds. Failure
        // dismisses the tip and falls back to getInForbidRegion.
        BluetoothController.getInstance().setOutTime(outTime, new GenericCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                dismissTipDialog();
                showLockInterceptDialog(outTime);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                dismissTipDialog();
                getInForbidRegion();
            }
        });
    }

    private void showLockInterceptDialog(int outTime) {
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        if (order == null) {
            return;
        }
        String title, content, url;
        // A secondary close way uses the countdown dialog config, whose title and content are
        // resolved with the context. Other ways use the popup config, and only that branch sends
        // the intercept-shown event.
        if (order.isCloseWaySecondary()) {
            LockCountdownDialogConfig dialogConfig = ApolloFeatureLoader.loadFeature(LockCountdownDialogConfig.class);
            title = dialogConfig.getCloseLockTitle(context);
            content = dialogConfig.getCloseLockContent(context);
            url = dialogConfig.getEduImageUrl();
        } else {
            LockCountdownPopupConfig popupConfig = ApolloFeatureLoader.loadFeature(LockCountdownPopupConfig.class);
            title = popupConfig.getTitle();
            content = popupConfig.getContent();
            url = popupConfig.getEduImageUrl();
            RideTrace.createEvent("qj_didi_lock_intercept_sw")
                    .putString("title", popupConfig.getTitle())
                    .putInt("popup_type", 5)
                    .putInt("beacon_or_not", 1)
                    .send();
        }
        EduDialogConfig dialogConfig = new EduDialogConfig();
        // Style 51 counts down outTime seconds using the format string. When the countdown ends,
        // the listener hides loading.
        dialogConfig.style = 51;
        dialogConfig.title = title;
        dialogConfig.content = content;
        dialogConfig.imageUrl = url;
        dialogConfig.countdownSeconds = outTime;
        dialogConfig.countdownFormat = context.getString(R.string.ride_riding_return_dialog_countdown_format);
        dialogConfig.listener = new EmptyStyleActionListener() {

            @Override
            public void onCountdownFinish() {
                super.onCountdownFinish();
                view.hideLoading();
            }
        };
        view.show(this, dialogConfig);
    }

    private void unregisterBluetoothReceiver() {
        // Returns early if any dialog is already showing, so repeated riding-info updates cannot
        // stack copies of this dialog.
        if (isDialogShowing()) {
            RideLog.info(tag, "dialog is already showing");
            return;
        }
        // Not cancelable and not closed by outside taps, so the button is the only way out, and it
        // also sends the click event.
        FreeDialog freeDialog = new FreeDialog.Builder(context)
                .setTitle(context.getString(R.string.ride_app_return_bike_dialog_title))
                .setMessage(context.getString(R.string.ride_app_return_bike_dialog_content))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_i_know))
                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                        .setOnClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View clickView) {
                                dismissDialog(RETURN_POINT_NOT_ALLOWED_DIALOG);
                                RideTrace.createEventWithEnvPrefix("_riding_lockopen_ck", true).putInt("type", 2).send();
                            }
                        }).build())
                .build();
        showDialog(new FreeDialogInfo(RETURN_POINT_NOT_ALLOWED_DIALOG, freeDialog));
        RideTrace.createEventWithEnvPrefix("_riding_lockopen_sw", true).putInt("type", 2).send();
    }

    private void startPay(String outTradeId) {
        PayParam param = new PayParam();
        param.outTradeId = outTradeId;
        Bundle bundle = new Bundle();
        // Marks the payment as HT and carries the trade id inside a serializable PayParam.
        bundle.putBoolean("flag_is_htw", true);
        bundle.putSerializable("pay_param", param);
        RideRouter.openHtPayment(getPageContext(), bundle, 7);
    }

    @Override
    protected int getPopupType(RideServiceEndCheckResult endCheckResult, boolean isBtnLock) {
        // Any pending payment forces popup type 4, the same value traceLockIntercept reports.
        // Otherwise the base class decides.
        if (RideBizUtil.hasPendingPayment()) {
            return 4;
        }
        return super.getPopupType(endCheckResult, isBtnLock);
    }

    @Override
    protected int getInBleBeaconArea(RideServiceEndCheckResult endCheckResult) {
        // A pending payment always reports being inside the beacon area (1). Otherwise the base
        // class decides.
        if (RideBizUtil.hasPendingPayment()) {
            return 1;
        }
        return super.getInBleBeaconArea(endCheckResult);
    }

    @Override
    protected String openLocationServiceSettings() {
        // With a payment pending, the retry-location text replaces the base class's
        // location-settings text.
        if (RideBizUtil.hasPendingPayment()) {
            return context.getString(R.string.ride_click_retry_check_location);
        } else {
            return super.openLocationServiceSettings();
        }
    }

    private void traceLockIntercept(RideServiceEndCheckResult endCheckResult, int action) {
        // Without businessExt there is no return type to report, so no event is sent.
        if (endCheckResult.businessExt == null) {
            return;
        }
        RideTrace.createEvent("qj_didi_lock_intercept_ck")
                .putInt("action", action)
                .putInt("return_type", endCheckResult.businessExt.returnType)
                .putInt("popup_type", 4)
                .putInt("beacon_or_not", 1)
                .send();
    }

}
