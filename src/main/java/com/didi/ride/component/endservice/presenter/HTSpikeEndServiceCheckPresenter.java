/*
 * Drives the end-of-ride check panel for this lock type, reacting to a lock view model, the riding
 * info and the current order. Lock failures coming from the view model either start a lock-out
 * request, which ends in a countdown that closes the panel, or are turned into a result panel
 * whose buttons and content link map numeric actions to return-bike, location re-check, lock-out
 * and close. Location re-check buttons first pass Bluetooth, location-service and
 * location-permission checks, each of which can open its own dialog. The remembered lock-out
 * duration and the single running countdown are shared across these paths, and onCreate must wire
 * the view models before any observer or listener can fire.
 */
package com.didi.ride.component.endservice.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.base.intent.SettingsIntents;
import com.didi.bike.bluetooth.easyble.EasyBleClient;
import com.didi.bike.ebike.fee.FeeUrlBuilder;
import com.didi.bike.htw.biz.bluetooth.HTBluetoothManager;
import com.didi.bike.htw.biz.trace.HTWExceptionTrace;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.utils.BluetoothUtil;
import com.didi.bike.utils.LocationUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.callback.LockCallback;
import com.didi.ride.biz.config.LockCountdownPopupConfig;
import com.didi.ride.biz.data.lock.RideReturnCheckResult;
import com.didi.ride.biz.data.lock.RideLockFailedInfo;
import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.biz.data.lock.RideReadyLockContent;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.ride.biz.viewmodel.lock.RideHTSpikeLockViewModel;
import com.didi.ride.biz.viewmodel.riding.RideHTWRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.component.endservice.callback.EndServiceCallback;
import com.didi.ride.component.endservice.model.EndServiceButton;
import com.didi.ride.component.endservice.model.EndServiceModel;
import com.didi.ride.component.endservice.view.EndServiceView;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.OrderUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel presenter whose view is always cast to EndServiceView, so the base presenter's view must
 * be that type.
 */
public class HTSpikeEndServiceCheckPresenter extends AbsEndServiceCheckPresenter {
    /**
     * Source of lock progress, loading flags and lock failure results; released and stopped in
     * onDestroy.
     */
    private RideHTSpikeLockViewModel lockViewModel;
    /**
     * Read by the loading observer for the latest riding info, and used by action 1 to return the
     * bike.
     */
    private RideRidingInfoViewModel ridingInfoViewModel;
    /**
     * At most one countdown runs at a time: startCountdown cancels the previous timer before
     * creating a new one, and onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Lock-out duration in seconds from the most recent request that passed the positive check. It
     * starts at 0, so pressing confirm before any lock-out request only logs a warning.
     */
    private int outTime;

    public HTSpikeEndServiceCheckPresenter(Context context) {
        super(context);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        // While the view shows loading, the back press is consumed so the page cannot be left in
        // the middle of a lock or lock-out call.
        if (mView.isLoading()) {
            return true;
        }
        return super.onBackPressed(backType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models are fetched before the observers are registered, because every observer
        // callback reads them.
        ridingInfoViewModel = ViewModelHelper.get(getHost(), RideRidingInfoViewModel.class);
        lockViewModel = ViewModelHelper.get(getHost(), RideHTSpikeLockViewModel.class);
        observeViewModels();
        setViewListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here keeps onFinish from dismissing a view that has already been
        // torn down.
        lockViewModel.release(context);
        lockViewModel.stop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void observeViewModels() {
        lockViewModel.getLoading().subscribe(getHost(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleLockState((Boolean) o);
            }

            // Only a true flag acts, and only when no result panel is up yet and the riding info
            // carries a lockResult. The lockResult is wrapped in a fresh RideReturnCheckResult
            // with no checkResult or recheck flag, so a lock-out action on that panel goes
            // straight to requestLockOutTime with the wrapper's lockOutTime.
            public void handleLockState(Boolean  o) {
                RideRidingInfo ridingInfo = ridingInfoViewModel.getRidingInfo().getValue();
                if (o != null && o) {
                    if (!((EndServiceView) mView).isResultShowing()) {
                        if (ridingInfo != null && ridingInfo.lockResult != null) {
                            RideReturnCheckResult lockInfo = new RideReturnCheckResult();
                            lockInfo.lockResult = ridingInfo.lockResult;
                            showLockResult(lockInfo, true);
                        }
                    }
                }
            }
        });

        lockViewModel.getProgressVisible().observe(getHost(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleLoadingState((Boolean) o);
            }

            public void handleLoadingState(Boolean  loading) {
                // A null value counts as false, so the loading indicator is hidden.
                if (loading != null && loading) {
                    // 显示loading
                    ((EndServiceView) mView).showLoading(context.getString(R.string.ride_loading_with_ellipsis));
                } else {
                    // 关闭loading
                    ((EndServiceView) mView).hideLoading();
                    // The view's loading and the presenter-level loading are both hidden, so
                    // both loading states end together.
                    hideLoading();
                }
            }
        });

        lockViewModel.getRideLockFailedInfo().subscribe(getHost(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleRideReturnCheckResult((RideReturnCheckResult) o);
            }

            public void handleRideReturnCheckResult(RideReturnCheckResult lockInfo) {
                if (lockInfo == null) {
                    return;
                }
                // Lock-out cases go to requestLockOutTime. Every other result is shown as the
                // lockResult panel. If lockOutTime is not positive, requestLockOutTime only logs,
                // so nothing appears for that result.
                if (lockInfo.needLockOut() || lockInfo.returnType == 1) {
                    requestLockOutTime(lockInfo.lockOutTime);
                } else {
                    // 普通的结果展示
                    showLockResult(lockInfo, true);
                }
            }
        });

        // 监听订单状态改变
        ViewModelHelper.get(getHost(), RideHTWRidingViewModel.class).getOrder().observe(getHost(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleOrder((HTOrder) o);
            }

            public void handleOrder(HTOrder order) {
                // Once the order counts as ended, the panel closes no matter what it is showing.
                if (OrderUtil.isOrderEnded(order)) {
                    // 关单了予以关闭页面
                    ((EndServiceView) mView).dismiss();
                }
            }
        });
    }

    private void setViewListeners() {
        // The close type is ignored. A close request made during loading is dropped rather than
        // queued.
        mView.setOnCloseListener(new EndServiceView.OnCloseListener() {
            @Override
            public void onClose(int type) {
                // 如果没在loading中则关闭页面
                if (!((EndServiceView) mView).isLoading()) {
                    ((EndServiceView) mView).dismiss();
                }
            }
        });

        // Confirm repeats the last lock-out request with the stored outTime rather than a fresh
        // value.
        mView.setOnConfirmListener(new EndServiceView.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // 发起锁外请求
                requestLockOutTime(outTime);
            }
        });
    }

    /**
     * Rejects a non-positive duration before any loading is shown, so outTime keeps its old value
     * in that case. Otherwise the duration is stored first, so a later confirm retries with it.
     * Loading is hidden in both callbacks: success starts the countdown, and failure shows the
     * view's failure state. The Boolean passed to onSuccess is not read.
     */
    private void requestLockOutTime(int lockOutTime) {
        if (lockOutTime <= 0) {
            RideLog.warn("HTSpikeEndServiceCheckPresenter", "outTime <= 0");
            return;
        }
        outTime = lockOutTime;
        showLoading(context.getString(R.string.ride_loading_with_ellipsis));

        HTBluetoothManager.getInstance().requestLockOut(outTime, new LockCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean outSite) {
                hideLoading();
                startCountdown(lockOutTime);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                hideLoading();
                ((EndServiceView) mView).showFailure();
            }
        });
    }

    /**
     * Reports the intercept popup with popup_type 5, which tells it apart from the result panel's
     * popup_type 4. It then shows the configured intercept texts and sets the first countdown text
     * from the full duration before the timer starts.
     */
    private void startCountdown(int lockOutTime) {
        LockCountdownPopupConfig interceptConfig = ApolloFeatureLoader.loadFeature(LockCountdownPopupConfig.class);
        // 拦截弹窗显示
        RideTrace.create("qj_didi_lock_intercept_sw")
                .add("title", interceptConfig.getTitle())
                .add("popup_type", 5).add("beacon_or_not", 1).report();
        mView.showInterceptInfo(interceptConfig.getTitle(), interceptConfig.getSubTitle(), interceptConfig.getContent());
        mView.setCountdownText(context.getString(R.string.ride_riding_return_dialog_countdown_format, lockOutTime));
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The duration is in seconds and is turned into milliseconds, with a tick every second.
        // For example, 30 gives a 30000 ms timer whose first text reads 30.
        countDownTimer = new CountDownTimer(lockOutTime * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks under one second left are skipped, so the last shown value stays until
                // onFinish. The value is floored, so 29600 ms remaining shows 29.
                if (millisUntilFinished >= 1000) {
                    ((EndServiceView) mView).setCountdownText(context.getString(
                            R.string.ride_riding_return_dialog_countdown_format, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                // 倒计时结束关闭页面
                ((EndServiceView) mView).dismiss();
            }
        };
        countDownTimer.start();
    }

    /**
     * Dialog 511 cannot be dismissed by back press or outside touch, so the user must pick a
     * button. Both buttons close it by the same id, and the positive one also asks the system to
     * turn Bluetooth on.
     */
    private void showBluetoothCloseDialog() {
        final FreeDialog dialog = new FreeDialog.Builder(context)
                .setTitle(context.getString(R.string.ride_intercept_bluetooth_close_title))
                .setMessage(context.getString(R.string.ride_intercept_bluetooth_close_content))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(context.getString(R.string.ride_bike_cancel), new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View which) {
                        dismissDialog(511);
                    }
                })
                .setPositiveButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_intercept_bluetooth_open))
                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                        .setOnClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View which) {
                                dismissDialog(511);
                                BluetoothUtil.enableBluetooth(context);
                            }
                        }).build()).build();
        showDialog(new FreeDialogInfo(511, dialog));
    }

    /**
     * Type 2 means location services are off, and any other type (3 is used) means the location
     * permission is missing. The type picks both the title and the settings screen opened. The
     * message depends only on whether the app runs as the standalone app. The dialog id is 512.
     */
    private void showLocationServiceDialog(final int type) {
        String title = type == 2
                ? context.getString(R.string.ride_dialog_location_service_tips)
                : context.getString(R.string.ride_dialog_location_permission_tips);
        String message = AmmoxBizService.getEnvService().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP
                ? context.getString(R.string.ride_dialog_open_location_service_tips_qing_ju)
                : context.getString(R.string.ride_dialog_open_location_service_tips);
        final FreeDialog dialog = new FreeDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(context.getString(R.string.ride_bike_cancel), new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View which) {
                        dismissDialog(512);
                    }
                })
                .setPositiveButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_settings))
                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                        .setOnClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View which) {
                                dismissDialog(512);
                                if (type == 2) {
                                    startLocationServiceSettings();
                                } else {
                                    startLocationPermissionSettings(context);
                                }
                            }
                        }).build()).build();
        showDialog(new FreeDialogInfo(512, dialog));
    }

    /**
     * 跳转至定位服务开启页面
     */
    private void startLocationServiceSettings() {
        // Any exception from launching the settings screen is caught, logged and traced, so the
        // dialog's button never crashes the panel.
        try {
            startActivity(SettingsIntents.getLocationServiceIntent());
        } catch (Exception e) {
            RideLog.warn("HTSpikeEndServiceCheckPresenter", e.toString());
            HTWExceptionTrace.trackException("bike_exception_start_location_service_activity");
        }
    }

    /**
     * 跳转至定位权限开启页面
     */
    private void startLocationPermissionSettings(Context context) {
        // Same handling as startLocationServiceSettings, but for the app's own settings page,
        // using the context passed in by the dialog.
        try {
            startActivity(SettingsIntents.getAppSettingsIntent(context));
        } catch (Exception e) {
            RideLog.warn("HTSpikeEndServiceCheckPresenter", e.toString());
            HTWExceptionTrace.trackException("bike_exception_start_location_permission_activity");
        }
    }

    /**
     * This builds the panel model from either the lock result or the check result. It does nothing
     * when the RideReturnCheckResult or the chosen result is null. The callbacks keep the chosen result, so
     * button indices refer to that result's button list.
     */
    private void showLockResult(final RideReturnCheckResult lockInfo, final boolean useRideLockFailedInfo) {
        if (lockInfo == null) {
            return;
        }
        RideLockFailedInfo result;
        if (useRideLockFailedInfo) {
            result = lockInfo.lockResult;
        } else {
            result = lockInfo.checkResult;
        }
        if (result == null) {
            return;
        }

        // The callbacks below look buttons up in this result, not in the model, so the two lists
        // must keep the same order.
        final RideLockFailedInfo finalResult = result;
        EndServiceModel model = new EndServiceModel();
        model.style = result.style;
        model.title = result.title;
        model.subTitle = result.subTitle;
        model.educationIcon = result.educationIcon;
        // Without content, the content text and icon stay unset on the model.
        if (result.content != null) {
            model.contentInfo = result.content.info;
            model.contentIcon = result.content.icon;
        }
        if (result.groupTitle != null) {
            model.groupTitle = result.groupTitle;
        }
        // A null or empty button list leaves model.buttons unset. Otherwise each model button is
        // built in the same order as result.buttons, so a clicked index maps to the same server
        // button.
        if (!CollectionUtil.isEmpty(result.buttons)) {
            List<EndServiceButton> buttons = new ArrayList<>();
            for (RideReadyLockButton resultButton : result.buttons) {
                EndServiceButton button = new EndServiceButton();
                button.text = resultButton.name;
                button.highlight = resultButton.highlight;
                // Actions 2 and 5 are location re-checks. They get a local loading label, and on a
                // recheck result their server label is replaced with the retry text.
                if (resultButton.action == 2 || resultButton.action == 5) {
                    button.loadingText = context.getString(R.string.ride_check_location_ellipsis);
                    button.localLoading = true; // 客户端走单独loading
                    if (lockInfo.isRecheck) {
                        button.text = context.getString(R.string.ride_click_retry_check_location);
                    }
                }
                buttons.add(button);
            }
            model.buttons = buttons;
        }
        model.callback = new EndServiceCallback() {
            @Override
            public boolean interceptButtonClick(int index) {
                // Indices outside the result's button list defer to the base callback. Valid ones
                // return true when a precondition dialog was shown for that button.
                if (finalResult.buttons == null || index < 0 || index >= finalResult.buttons.size()) {
                    return super.interceptButtonClick(index);
                }
                return checkButtonPreconditions(lockInfo, useRideLockFailedInfo, finalResult.buttons.get(index));
            }

            @Override
            public void onButtonClick(int index) {
                if (finalResult.buttons == null || index < 0 || index >= finalResult.buttons.size()) {
                    return;
                }
                handleButtonAction(lockInfo, useRideLockFailedInfo, finalResult.buttons.get(index));
            }

            @Override
            public void onContentClick() {
                // The content may be null, in which case handleContentJump does nothing.
                handleContentJump(lockInfo, useRideLockFailedInfo, finalResult.content);
            }

            @Override
            public void onClose() {
                // Closing is traced with action code 4, the same code the close-type button uses.
                traceButtonClick(lockInfo.returnType, 4);
                ((EndServiceView) mView).dismiss();
            }
        };
        // The popup is traced only after the panel is shown, with popup_type 4.
        mView.showResult(model);
        traceInterceptPopup(lockInfo.returnType, result.title);
    }

    /**
     * Only actions 2 and 5 are checked. The checks run in this order: Bluetooth on, then location
     * services on, then location permission (id 1). The first one that fails shows its dialog,
     * traces the click and returns true, and the later checks are skipped. Every other action, and
     * a null button, returns false.
     */
    private boolean checkButtonPreconditions(final RideReturnCheckResult lockInfo, final boolean useRideLockFailedInfo,
                                             RideReadyLockButton buttonResult) {
        if (buttonResult == null) {
            return false;
        }
        if (buttonResult.action == 2 || buttonResult.action == 5) {
            if (!EasyBleClient.isBlueToothEnabled()) {
                // 触发蓝牙权限request流程
                showBluetoothCloseDialog();
                traceButtonClick(lockInfo.returnType, buttonResult.action);
                return true;
            }
            if (!LocationUtils.isLocationEnabled(context)) {
                // 触发定位权限request流程
                showLocationServiceDialog(2);
                traceButtonClick(lockInfo.returnType, buttonResult.action);
                return true;
            }
            if (!AmmoxTechService.getPermissionService().hasPermission(1)) {
                // 触发定位权限request流程
                showLocationServiceDialog(3);
                traceButtonClick(lockInfo.returnType, buttonResult.action);
                return true;
            }
        }
        return false;
    }

    /**
     * Every non-null button click is traced before it is dispatched. Action 1 closes the panel and
     * returns the bike. Actions 2 and 5 re-run the lock with different loading texts. Actions 3
     * and 6 go to handleLockOut, and action 4 only closes. Any other value is traced and does
     * nothing more.
     */
    private void handleButtonAction(final RideReturnCheckResult lockInfo, final boolean useRideLockFailedInfo,
                                    RideReadyLockButton buttonResult) {
        if (buttonResult == null) {
            return;
        }
        traceButtonClick(lockInfo.returnType, buttonResult.action);
        if (buttonResult.action == 1) {
            mView.dismiss();
            ridingInfoViewModel.returnBike();
        } else if (buttonResult.action == 2 || buttonResult.action == 5) {
            if (buttonResult.action == 2) {
                showLoading(context.getString(R.string.ride_checking_location));
            } else {
                showLoading(context.getString(R.string.ride_checking_location_again));
            }
            // The loading shown above is hidden by the progress-visibility observer once the view
            // model reports progress as false.
            lockViewModel.startLock(context, true);
        } else if (buttonResult.action == 3) {
            handleLockOut(lockInfo, useRideLockFailedInfo);
        } else if (buttonResult.action == 4) {
            mView.dismiss();
        } else if (buttonResult.action == 6) {
            handleLockOut(lockInfo, useRideLockFailedInfo);
        }
    }

    /**
     * A missing or empty URL does nothing and is not traced. Otherwise the jump is traced with
     * action 0. URLs without the OneTravel prefix are opened as web pages. Of the prefixed URLs,
     * only the fee-detail and return-bike ones do more than the trace.
     */
    private void handleContentJump(final RideReturnCheckResult lockInfo, final boolean useRideLockFailedInfo,
                                   RideReadyLockContent content) {
        if (content != null && !TextUtils.isEmpty(content.jumpURL)) {
            traceButtonClick(lockInfo.returnType, 0);
            if (!content.jumpURL.startsWith("OneTravel")) {
                // web页面
                openUrl(content.jumpURL);
            } else {
                if ("OneTravel://bike/feeDetail".equals(content.jumpURL)) {
                    // 费用H5
                    String sign = AmmoxBizService.getEnvService().getAppEnv() == AppEnvService.AppEnv.DIDI_TAB
                            ? "app_ddcck_xcz" : "app_hmck_xcz";
                    String token = AmmoxBizService.getAccountService().getToken();
                    LocationInfo location = AmmoxBizService.getLocationService().getLastLocation();
                    // The fee URL combines the account token, the last known coordinates and the
                    // current order id.
                    String fee = FeeUrlBuilder.buildFeeDetailUrl(token, location.lat, location.lng,
                            OrderManager.getInstance().getOrderId(), sign);
                    openUrl(fee);
                } else if ("OneTravel://bike/returnBike".equals(content.jumpURL)) {
                    handleLockOut(lockInfo, useRideLockFailedInfo);
                }
            }
        }
    }

    /**
     * Lock-out is a two-step flow. From the lockResult panel, a present checkResult is shown
     * first. From the checkResult panel, or when there is no checkResult, the lock-out request is
     * sent. For example, action 3 on the lockResult panel opens the checkResult panel, and action
     * 3 there calls requestLockOutTime.
     */
    private void handleLockOut(RideReturnCheckResult lockInfo, boolean useRideLockFailedInfo) {
        if (useRideLockFailedInfo && lockInfo.checkResult != null) {
            showLockResult(lockInfo, false);
        } else {
            requestLockOutTime(lockInfo.lockOutTime);
        }
    }

    /**
     * Exposure event for the result panel, with popup_type 4. The countdown popup reports the same
     * event name with popup_type 5.
     */
    private void traceInterceptPopup(int returnType, String title) {
        RideTrace.create("qj_didi_lock_intercept_sw")
                .add("title", title).add("return_type", returnType)
                .add("popup_type", 4)
                .add("beacon_or_not", 1).report();
    }

    /**
     * Click event for the result panel. The action is the button action, 0 for a content jump, or
     * 4 for closing.
     */
    private void traceButtonClick(int returnType, int action) {
        RideTrace.create("qj_didi_lock_intercept_ck")
                .add("action", action).add("return_type", returnType)
                .add("popup_type", 4)
                .add("beacon_or_not", 1).report();
    }

}
