/*
 * Drives the unlock flow of a ride-hailing bike page from a scanned code or a typed bike number to
 * a dialog, a toast, another page or an unlock request. In onViewCreated the fragment observes the
 * LiveData streams of UnlockViewModel and UnlockOutOfAreaViewModel, and turns each result into UI
 * and analytics events. handleUnlockArguments first tries the "ride_scanner" page of
 * diminaService. If that page does not open, it picks an UnlockHandler, and startUnlockFlow gives
 * it an UnlockCallback that maps its UI requests onto this fragment. confirmUnlock runs a second
 * view model's unlock request for the confirm pages. The fields loadingDialog and unlockHandler
 * are shared state, and the view models must exist (onCreate) before onViewCreated observes them.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.biz.unlock.model.UnlockMessage;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.result.Result2;
import com.didi.bike.ebike.util.BHH5Util;
import com.didi.bike.ebike.data.unlock.UnlockRequestInfo;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.utils.TimeUtils;
import com.didi.onecar.base.ActivityStack;
import com.didi.onecar.base.BasePagerSwitcher;
import com.didi.onecar.base.FragmentPageModel;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.onecar.base.PageModel;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.base.ToastHandler;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.base.RideRouter;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.CustomerServiceConfig;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicle;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.unlock.RideUnlockHandlerManager;
import com.didi.ride.component.unlock.UnlockCallback;
import com.didi.ride.component.unlock.UnlockHandler;
import com.didi.ride.dimina.DiminaService;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.util.collection.CollectionUtils;
import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.router.Router;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.biz.order.OrderRecoveryManager;
import com.quavinex.blackhorse.biz.intent.IntentFactory;
import com.quavinex.blackhorse.biz.unlock.UnlockHolder;
import com.quavinex.blackhorse.biz.unlock.UnlockOutOfAreaViewModel;
import com.quavinex.blackhorse.biz.unlock.UnlockViewModel;
import com.quavinex.blackhorse.biz.unlock.model.UnlockConfirmModel;
import com.quavinex.blackhorse.data.result.ApiResult;
import com.quavinex.blackhorse.data.login.RestrictInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.login.dialog.NoticeInfo;
import com.quavinex.blackhorse.ui.login.dialog.UniformNoticeDialog;
import com.quavinex.blackhorse.ui.router.H5Router;
import com.quavinex.blackhorse.ui.unlock.dialog.UnavailableDialog;
import com.quavinex.blackhorse.ui.unlock.dialog.VehicleBookingDialog;
import com.quavinex.blackhorse.utils.log.Logger;

public abstract class AbsUnlockFragment extends BaseFragment {
    /**
     * Built in onCreate from the context and the arguments the fragment had at creation time;
     * unlock handlers reach it through the callback's getHostPresenter.
     */
    private LifecyclePresenterGroup presenterGroup;
    /**
     * Protected so subclasses can trigger the nearby-vehicle lookup whose result onViewCreated
     * observes.
     */
    protected UnlockOutOfAreaViewModel outOfAreaViewModel;
    private UnlockViewModel unlockViewModel;
    /**
     * Set in handleUnlockArguments, either right away or later in the resolveHandler callback. It
     * stays null when no handler matches, and startUnlockFlow then only calls notifyParent(3).
     */
    protected UnlockHandler unlockHandler;
    /**
     * The one tracked progress dialog. The createDialog override dismisses the previous one before
     * storing the new one, and almost every observer and callback hides it first, so a result
     * never sits under a spinner.
     */
    private DialogHandle loadingDialog;
    /**
     * Set by markStartTime; if that was never called it stays 0, and the reported scan duration is
     * then the raw clock reading.
     */
    private long startTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceStatus) {
        super.onCreate(savedInstanceStatus);
        unlockViewModel = getViewModel(UnlockViewModel.class);
        outOfAreaViewModel = getViewModel(UnlockOutOfAreaViewModel.class);
        presenterGroup = new LifecyclePresenterGroup(getContext(), getArguments());
        // Bound to the fragment's own lifecycle, not to the view lifecycle owner that the
        // observers below use.
        presenterGroup.setLifecycle(getLifecycle());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every stream here is observed with getViewLifecycleOwner, so the observers go away with
        // the view and a re-created view registers them once more instead of twice.
        super.onViewCreated(view, savedInstanceState);
        // Unlock errors: each ApiResult code selects a reaction, and a null result only hides the
        // loading dialog.
        unlockViewModel.getErrorData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleResult((ApiResult) o);
            }

            public void handleResult(ApiResult result) {
                if (result == null) {
                    hideDialog(loadingDialog);
                    return;
                }
                // the loading dialog stays while the restrict info is queried
                if (result.code != 880005) {
                    hideDialog(loadingDialog);
                }
                // Any code not listed reaches default, which shows the server message as a toast
                // (or a fallback text) and ends the flow.
                switch (result.code) {
                    // incomplete identity
                    case 880005:
                        // The answer arrives through the getRestrictInfoData observer below, which
                        // is what finally hides the loading dialog kept open for this code.
                        unlockViewModel.queryRestrictInfo(getContext());
                        break;
                    // incomplete order exists
                    case 880006:
                        // onPositive clears the current attempt, shows an order-recovery loading
                        // dialog and starts watchOrder; onNegative and onCancel only end the flow.
                        DialogConfig.DialogConfigBuilder builder = new DialogConfig.DialogConfigBuilder(getContext());
                        builder.setTitleRes(R.string.bh_incomplete_order_alert_title);
                        builder.setMessageRes(R.string.bh_incomplete_order_alert_content);
                        builder.setPositiveRes(R.string.bh_cancel);
                        builder.setNegativeRes(R.string.bh_view_order);
                        builder.setListener(new AlertCallback() {
                            @Override
                            public boolean onPositive() {
                                onCancelClick();
                                // The outcome of watchOrder comes back through getOrderData or
                                // getOrderErrorData, and both observers hide this dialog.
                                loadingDialog = createDialog(R.string.bh_home_fragment_order_recovery);
                                unlockViewModel.watchOrder(getContext());
                                return super.onPositive();
                            }

                            @Override
                            public boolean onNegative() {
                                onUnlockFlowEnd();
                                return super.onNegative();
                            }

                            @Override
                            public void onCancel() {
                                onUnlockFlowEnd();
                                super.onCancel();
                            }
                        });
                        buildDialog(builder.build());
                        break;

                    // unpaid order
                    case 880007:
                        // Same pattern as 880006 with the payment texts; the builder variable
                        // declared in that case is reused because all cases share the switch's
                        // scope.
                        builder = new DialogConfig.DialogConfigBuilder(getContext());
                        builder.setTitleRes(R.string.bh_pay_alert_title);
                        builder.setMessageRes(R.string.bh_pay_alert_content);
                        builder.setPositiveRes(R.string.bh_cancel);
                        builder.setNegativeRes(R.string.bh_to_pay);
                        builder.setListener(new AlertCallback() {
                            @Override
                            public boolean onPositive() {
                                onCancelClick();
                                loadingDialog = createDialog(R.string.bh_home_fragment_order_recovery);
                                unlockViewModel.watchOrder(getContext());
                                return super.onPositive();
                            }

                            @Override
                            public boolean onNegative() {
                                onUnlockFlowEnd();
                                return super.onNegative();
                            }

                            @Override
                            public void onCancel() {
                                onUnlockFlowEnd();
                                super.onCancel();
                            }
                        });
                        buildDialog(builder.build());
                        break;

                    // bike in use
                    case 880008:
                        // The attempt is cleared first, then a non-cancelable dialog shows the
                        // server message or the bike-in-use text, and the flow ends at once rather
                        // than on dismissal.
                        onCancelClick();
                        builder = new DialogConfig.DialogConfigBuilder(getContext());
                        // The fallback text is used only when the message is null or empty, e.g.
                        // "" gives bh_bike_in_use.
                        builder.setCancelable(false);
                        if (!TextUtils.isEmpty(result.message)) {
                            builder.setMessage(result.message);
                        } else {
                            builder.setMessageRes(R.string.bh_bike_in_use);
                        }
                        builder.setNegativeRes(R.string.bh_got_it);
                        buildDialog(builder.build());
                        onUnlockFlowEnd();
                        break;

                    case 880045:
                        // Unlike the dialog cases, the server message is shown with showMessage
                        // and the flow ends right away.
                        onCancelClick();
                        showMessage(result.message);
                        onUnlockFlowEnd();
                        break;

                    // missing location permission
                    case 880014:
                        // Confirming opens the app's permission settings and ends the flow; both
                        // other paths only end the flow.
                        builder = new DialogConfig.DialogConfigBuilder(getContext());
                        builder.setMessageRes(R.string.bh_no_permision_gps_content);
                        builder.setNegativeRes(R.string.bh_go_to_setting);
                        builder.setPositiveRes(R.string.bh_cancel);
                        builder.setListener(new AlertCallback() {
                            @Override
                            public boolean onPositive() {
                                Intent intent = IntentFactory.getAppPermissionIntent(getContext());
                                // The outer-class qualifier is needed inside the anonymous
                                // AlertCallback. Starting it from the fragment returns the result,
                                // request code 1000, to this fragment.
                                AbsUnlockFragment.this.startActivityForResult(intent, 1000);
                                onUnlockFlowEnd();
                                return super.onPositive();
                            }

                            @Override
                            public boolean onNegative() {
                                onUnlockFlowEnd();
                                return super.onNegative();
                            }

                            @Override
                            public void onCancel() {
                                onUnlockFlowEnd();
                                super.onCancel();
                            }
                        });
                        // Set before build() so the built dialog cannot be dismissed without
                        // choosing a button.
                        builder.setCancelable(false);
                        buildDialog(builder.build());
                        break;

                    case 880018:
                        // A non-cancelable message dialog with the server message, or
                        // bh_unable_to_unlock when the message is null or empty.
                        builder = new DialogConfig.DialogConfigBuilder(getContext());
                        builder.setCancelable(false);
                        if (!TextUtils.isEmpty(result.message)) {
                            builder.setMessage(result.message);
                        } else {
                            builder.setMessageRes(R.string.bh_unable_to_unlock);
                        }
                        builder.setNegativeRes(R.string.bh_got_it);
                        buildDialog(builder.build());
                        break;

                    // certification and deposit required
                    case 880037:
                        // Confirming clears the cert sign, shows a loading dialog and re-checks
                        // certification. The createDialog override stores that dialog in
                        // loadingDialog, so the getCertResultData observer can hide it.
                        builder = new DialogConfig.DialogConfigBuilder(getContext());
                        builder.setMessageRes(R.string.bh_cert_and_deposit_alert_content);
                        builder.setIconRes(1);
                        builder.setNegativeRes(R.string.bh_cert_and_deposit);
                        builder.setListener(new AlertCallback() {
                            @Override
                            public boolean onPositive() {
                                onCancelClick();
                                CertManager.getInstance().clearCertSign(getContext());
                                createDialog(R.string.bh_loading);
                                unlockViewModel.checkCertification(getContext());
                                return super.onPositive();
                            }

                            @Override
                            public boolean onNegative() {
                                onUnlockFlowEnd();
                                return super.onNegative();
                            }

                            @Override
                            public void onCancel() {
                                onUnlockFlowEnd();
                                super.onCancel();
                            }
                        });

                        buildDialog(builder.build());
                        break;

                    case 880038:
                        // Same text and button as 880037, but confirming only calls
                        // handleVisibility(false), with no loading dialog and no re-check.
                        builder = new DialogConfig.DialogConfigBuilder(getContext());
                        builder.setMessageRes(R.string.bh_cert_and_deposit_alert_content);
                        builder.setIconRes(1);
                        builder.setNegativeRes(R.string.bh_cert_and_deposit);
                        builder.setListener(new AlertCallback() {
                            @Override
                            public boolean onPositive() {
                                onCancelClick();
                                ListenerHub.getInstance().handleVisibility(false);
                                return super.onPositive();
                            }

                            @Override
                            public boolean onNegative() {
                                onUnlockFlowEnd();
                                return super.onNegative();
                            }

                            @Override
                            public void onCancel() {
                                onUnlockFlowEnd();
                                super.onCancel();
                            }
                        });

                        buildDialog(builder.build());
                        break;

                    case 880064:
                        // A booking dialog built from the server message with a null callback and
                        // shown through attachListener; the loading dialog was already hidden
                        // above.
                        VehicleBookingDialog vehicleDialog = new VehicleBookingDialog(result.message, null);
                        attachListener(vehicleDialog);
                        break;

                    // service stopped
                    case 880100:
                        // A non-cancelable stop-service dialog whose callbacks only log and return
                        // false instead of delegating to super.
                        builder = new DialogConfig.DialogConfigBuilder(getContext());
                        builder.setCancelable(false);
                        builder.setTitleRes(R.string.bh_stop_service_dialog_title);
                        String msg = result.message;
                        // The default content replaces the message when it is empty or exactly
                        // equals the generic server-error string, e.g. "" or that error text gives
                        // bh_stop_service_dialog_content, and any other text is kept.
                        if (TextUtils.isEmpty(msg) || msg.equals(getString(R.string.bh_server_error))) {
                            msg = getString(R.string.bh_stop_service_dialog_content);
                        }
                        builder.setMessage(msg);
                        builder.setNegativeRes(R.string.bh_auto_identify_confirm);
                        builder.setListener(new AlertCallback() {
                            @Override
                            public boolean onPositive() {
                                Logger.d("AbsUnlockFragment", "onPositive");
                                return false;
                            }

                            @Override
                            public boolean onNegative() {
                                Logger.d("AbsUnlockFragment", "onNegative");
                                return false;
                            }

                            @Override
                            public void onCancel() {
                                Logger.d("AbsUnlockFragment", "onCancel");
                            }
                        });
                        buildDialog(builder.build());
                        break;

                    //人脸核身通过
                    case 880101:
                        // Only an alert is shown; the flow is neither cancelled nor ended here.
                        showAlert(R.string.bh_diface_identity_success);
                        break;

                    default:
                        if (!TextUtils.isEmpty(result.message)) {
                            showTitle(result.message);
                        } else {
                            // String-resource fallback used when the server sent no message text.
                            setTheme(R.string.bh_unable_to_unlock);
                        }
                        onUnlockFlowEnd();
                        break;
                }
            }
        });

        // Out-of-area result: hides the loading dialog, opens page 6 of the parent with the
        // vehicle data, and then sends an exposure event with the area code.
        outOfAreaViewModel.getNearbyVehicleData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleNearbyVehicle((RideNearbyVehicle) o);
            }

            public void handleNearbyVehicle(RideNearbyVehicle vehicle) {
                hideDialog(loadingDialog);
                Bundle bundle = new Bundle();
                bundle.putInt("key_index", 6);
                bundle.putSerializable("key_out_of_area_bikes_data", vehicle);
                // Same call showPage(6, bundle) would make, built by hand here with the vehicle
                // data attached.
                forwardToParent(1, bundle);
                Analytics.EventBuilder builder = Analytics.newEvent("bicy_p_outsideunlock_sw")
                        .addInt("type", outOfAreaViewModel.getAreaCode());
                // A distance is added only when vehicle positions exist. It is the haversine
                // distance from the nearest vehicle to the map camera's centre, and the event is
                // sent either way.
                if (CollectionUtils.isEmpty(outOfAreaViewModel.getVehiclePositions(getContext()))) {
                    builder.send(getContext());
                } else {
                    RideLatLng lng = outOfAreaViewModel.getNearestVehiclePoint(getContext());
                    MapService mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
                    builder.addDouble("distance", MapUtil2.haversineDistance(lng.latitude, lng.longitude,
                            mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude));
                    builder.send(getContext());
                }
            }
        });

        // Unlock-confirm data: a null model only hides the loading dialog; otherwise an
        // UnavailableDialog is shown and an abnormal-scan exposure event is sent.
        unlockViewModel.getUnlockAlertData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleUnlockConfirm((UnlockConfirmModel)o);
            }

            public void handleUnlockConfirm(UnlockConfirmModel dialogModel) {
                hideDialog(loadingDialog);
                if (dialogModel == null) {
                    return;
                }
                // Each of the three callback paths ends the flow; the two button paths return true
                // instead of calling super.
                attachListener(new UnavailableDialog(dialogModel, new AlertCallback() {
                    @Override
                    public void onCancel() {
                        onUnlockFlowEnd();
                    }

                    @Override
                    public boolean onPositive() {
                        onUnlockFlowEnd();
                        return true;
                    }

                    @Override
                    public boolean onNegative() {
                        onUnlockFlowEnd();
                        return true;
                    }
                }));
                Router router = ServiceManager.getInstance().getService(getContext(), Router.class);
                // bleOpen is 1 when the Router service reports isReady() and 0 otherwise; bikeId
                // is read from the UnlockHolder singleton.
                Analytics.newEvent("bicy_p_scanul_abnorm_sw")
                        .addString("bikeId", UnlockHolder.getInstance().getName())
                        .addInt("bleOpen", router.isReady() ? 1 : 0)
                        .send(getContext());
            }
        });


        // Result of the order recovery started by watchOrder: the loading dialog is hidden, and a
        // failed result also shows the recovery-failure alert.
        unlockViewModel.getOrderErrorData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleRecovery((ApiResult)o);
            }

            public void handleRecovery(ApiResult result) {
                hideDialog(loadingDialog);
                if (!result.isSuccess()) {
                    showAlert(R.string.bh_recovery_fail);
                }
            }
        });

        // orderId 0 means no recoverable order, and only a downgrade alert is shown; any other id
        // is handed to OrderRecoveryManager. A null order only hides the dialog.
        unlockViewModel.getOrderData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleOrder((BHOrder)o);
            }

            public void handleOrder(BHOrder order) {
                hideDialog(loadingDialog);
                if (order != null) {
                    if (order.orderId == 0) {
                        showAlert(R.string.bh_unlock_confirm_downgrade);
                    } else {
                        OrderRecoveryManager.getInstance().doRecovery(getContext(), order);
                    }
                }
            }
        });

        // Result of queryRestrictInfo (code 880005). The flow ends before the status is read, so
        // null or unknown statuses also end it; status 1 and 0 show notice dialogs, and 2 calls
        // dispatchCreate.
        unlockViewModel.getRestrictInfoData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleRestrictInfo((RestrictInfo)o);
            }

            public void handleRestrictInfo(RestrictInfo restrictInfo) {
                hideDialog(loadingDialog);
                onUnlockFlowEnd();
                if (restrictInfo == null) {
                    return;
                }
                switch (restrictInfo.status) {
                    // restricted
                    case 1:
                        // Read once and made final so the anonymous callback below sees the same
                        // value that chose the button label.
                        final boolean csEnabled = CustomerServiceConfig.isCustomerServiceEnabled();
                        NoticeInfo info = new NoticeInfo();
                        info.showCloseButton = true;
                        // The restriction deadline is formatted into the title, and the reason
                        // into the content.
                        info.title = getString(R.string.bh_restrict_dialog_title, restrictInfo.restrictDeadline);
                        info.content = getString(R.string.bh_restrict_dialog_content, restrictInfo.reason);
                        info.positiveText = getString(csEnabled ?
                                R.string.bh_restrict_dialog_positive_btn : R.string.bh_got_it);
                        UniformNoticeDialog dialog = new UniformNoticeDialog(info, new AlertCallback() {
                            @Override
                            public boolean onPositive() {
                                // Without customer service the button reads "got it" and calls
                                // dispatchCreate, returning true instead of calling super; with
                                // it, the button opens the "app_hmck_home" URL and sends the click
                                // event.
                                if (!csEnabled) {
                                    ListenerHub.getInstance().dispatchCreate();
                                    return true;
                                }
                                ListenerHub.getInstance().handleUrl("app_hmck_home");
                                Analytics.newEvent("bicy_p_home_limit_ck").send(getContext());
                                return super.onPositive();
                            }

                            @Override
                            public void onCancel() {
                                super.onCancel();
                                Analytics.newEvent("bicy_p_home_limit_cancel_ck").send(getContext());
                            }
                        });
                        dialog.setEnabled(true);
                        createDialogWithListener(dialog);
                        // Sent after the dialog is created; the frozen case below sends the same
                        // show, click and cancel event names.
                        Analytics.newEvent("bicy_p_home_limit_sw").send(getContext());
                        break;
                    // frozen
                    case 0:
                        // Fixed texts with no server fields, and the button always takes the
                        // customer-service path regardless of the config.
                        NoticeInfo freezeInfo = new NoticeInfo();
                        freezeInfo.showCloseButton = true;
                        freezeInfo.title = getString(R.string.bh_freeze_dialog_default_title);
                        freezeInfo.content = getString(R.string.bh_freeze_dialog_default_content);
                        freezeInfo.positiveText = getString(R.string.bh_restrict_dialog_positive_btn);
                        UniformNoticeDialog freezeDialog = new UniformNoticeDialog(freezeInfo, new AlertCallback() {
                            @Override
                            public boolean onPositive() {
                                ListenerHub.getInstance().handleUrl("app_hmck_home");
                                Analytics.newEvent("bicy_p_home_limit_ck").send(getContext());
                                return super.onPositive();
                            }

                            @Override
                            public void onCancel() {
                                super.onCancel();
                                Analytics.newEvent("bicy_p_home_limit_cancel_ck").send(getContext());
                            }
                        });
                        freezeDialog.setEnabled(true);
                        createDialogWithListener(freezeDialog);
                        Analytics.newEvent("bicy_p_home_limit_sw").send(getContext());
                        break;
                    case 2:
                        // No dialog for this status, only dispatchCreate.
                        ListenerHub.getInstance().dispatchCreate();
                        break;
                }
            }
        });

        // Result of checkCertification (code 880037): after hiding the loading dialog, visibility
        // is handed off only on a true result.
        unlockViewModel.getCertResultData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleCertResult((Boolean)o);
            }

            public void handleCertResult(Boolean result) {
                hideDialog(loadingDialog);
                // The null check guards the unboxing of a Boolean that may be null. Both
                // canSkipCert and needCert lead to the same handleVisibility(false) call.
                if (result != null && result) {
                    if (CertManager.getInstance().canSkipCert(getContext()) || CertManager.getInstance().needCert(getContext())) {
                        ListenerHub.getInstance().handleVisibility(false);
                    }
                }
            }
        });
    }

    /**
     * Passes the bundle straight through; subclasses can override this entry point.
     */
    protected void handleInitialArgs(Bundle savedInstanceState) {
        handleUnlockArguments(savedInstanceState);
    }

    /**
     * Decision order: stop when both inputs are empty; forward scan actions to parent code 4; try
     * diminaService for a scanned code, then for a typed number; otherwise pick a handler and
     * start the flow. The scanned branch may do this asynchronously.
     */
    protected void handleUnlockArguments(Bundle args) {
        if (args == null) {
            return;
        }
        // 就是BH的二维码/车辆编号
        String scanResult = args.getString("key_scan_result", "");
        String inputBikeNo = args.getString("key_input_bicycle_no", "");
        int inputBikeType = args.getInt("key_input_bicycle_type", -1);
        // With e.g. scan "" and number "", the method returns before any duration event is
        // reported.
        if (TextUtils.isEmpty(scanResult) && TextUtils.isEmpty(inputBikeNo)) {
            return;
        }

        // The difference is divided by 1000.0 for the event, e.g. 2500 becomes 2.5.
        long costTime = TimeUtils.elapsedRealtime() - startTime;
        RideTrace.createEvent("bicy_p_dev_scanning_success").add("duration", costTime / 1000.0).report();
        // In scan-action mode the typed number, not the scanned code, is copied to
        // key_qr_code_result and the whole args bundle goes to the parent; no handler is built.
        if (isScanAction()) {
            args.putString("key_qr_code_result", inputBikeNo);
            forwardToParent(4, args);
            return;
        }

        // Dimina scanner page is tried first
        DiminaService diminaService = AmmoxServiceManager.getInstance().getService(DiminaService.class);
        // The page gets a fresh bundle holding only the scanned code. If openPage returns false,
        // execution falls through to the typed-number attempt and then to the handler lookup.
        if (diminaService.isAvailable() && !TextUtils.isEmpty(scanResult)) {
            Bundle params = new Bundle();
            params.putString("key_scan_result", scanResult);
            boolean openPageRet = diminaService.openPage(getContext(), "ride_scanner", params, null);
            if (openPageRet) {
                forwardToParent(3, new Bundle());
                return;
            }
        }

        // The typed number is first converted by the type-matched handler into the standard
        // scan-code form, and it is passed as the page arguments.
        if (diminaService.isAvailable() && !TextUtils.isEmpty(inputBikeNo)) {
            // 匹配BH车辆类型
            UnlockHandler handler = RideUnlockHandlerManager.matchHandler(ActivityStack.getTopBusinessContext(), inputBikeType);
            if (handler != null) {
                // 解析为标准扫描二维码
                String standardQrCode = handler.resolveString(inputBikeNo);
                // This changes the caller's args bundle, but the local scanResult keeps its
                // earlier value. A failed openPage with a typed number therefore still takes the
                // manual branch below.
                args.putString("key_scan_result", standardQrCode);
                boolean openPageRet = diminaService.openPage(getContext(), "ride_scanner", args, null);
                if (openPageRet) {
                    forwardToParent(3, new Bundle());
                    return;
                }
            }
        }
        // A scanned code wins over a typed number when both are present.
        if (scanResult.length() > 0) {
            // create unlockHandler
            unlockHandler = RideUnlockHandlerManager.findHandler(RideUnlockHandlerManager.INPUT_TYPE.SCAN, scanResult);
            if (unlockHandler == null) {
                // Resolution is asynchronous. The early return below keeps startUnlockFlow from
                // running twice, since the callback calls it with the same captured arguments once
                // a handler (or null) is known.
                RideUnlockHandlerManager.resolveHandler(ActivityStack.getTopBusinessContext(), scanResult, new RideUnlockHandlerManager.ResolveCallback() {
                    @Override
                    public void onResolved(UnlockHandler handler) {
                        unlockHandler = handler;
                        if (unlockHandler == null) {
                            notifyParent(3);
                            return;
                        }
                        startUnlockFlow(args, scanResult, inputBikeNo, inputBikeType);
                    }
                });
                return;
            }
        } else {
            // create unlockHandler
            unlockHandler = RideUnlockHandlerManager.findHandler(RideUnlockHandlerManager.INPUT_TYPE.MANUAL, inputBikeNo);
            if (unlockHandler == null) {
                unlockHandler = RideUnlockHandlerManager.matchHandler(ActivityStack.getTopBusinessContext(), inputBikeType);
            }
        }
        startUnlockFlow(args, scanResult, inputBikeNo, inputBikeType);
    }

    /**
     * Needs unlockHandler set. It updates the business context and product line from the handler's
     * subtitle, installs the callback, prepares the handler, and then either starts normally or
     * restores a saved state, according to key_redirect_behave.
     */
    private void startUnlockFlow(Bundle args, String scanResult, String inputBikeNo, int inputBikeType) {

        if (unlockHandler == null) {
            notifyParent(3);
            return;
        }

        RideBizUtil.updateBusinessContext(ActivityStack.getTopBusinessContext(), unlockHandler.getSubtitle());
        RideRouter.getInstance().setBizType(RideBizUtil.normalizeProductLine(unlockHandler.getSubtitle()));

        // Most UI requests from the handler first call dismissLoading, so the loadingDialog field
        // is hidden before the fragment shows anything else.
        UnlockCallback callback = new UnlockCallback() {

            @Override
            public void onShowErrorToast(String msg) {
                dismissLoading();
                showTitle(msg);
            }

            @Override
            public void onShowErrorToast(int code) {
                dismissLoading();
                // Integer codes go to setTheme, the string-resource counterpart of showTitle used
                // above.
                setTheme(code);
            }

            @Override
            public void onShowToast(int code, ToastHandler.ToastType toastType) {
                dismissLoading();
                setTheme(code);
            }

            @Override
            public void onShowToast(String tips, ToastHandler.ToastType toastType) {
                // The toast type is ignored; string tips are shown like error toasts.
                onShowErrorToast(tips);
            }

            @Override
            public void onStartActivityForResult(Intent intent, int code) {
                dismissLoading();
                startActivityForResult(intent, code);
            }

            @Override
            public void onShowView(String type, Bundle data) {
                dismissLoading();
                // A "code_error" view is swallowed after the loading dialog is hidden; any other
                // type is re-dispatched through redirectToMessage.
                if ("code_error".equals(type)) {
                    return;
                }
                redirectToMessage(type, data);
            }

            @Override
            public void onShowView(String title) {
                onShowView(title, null);
            }

            @Override
            public void onResumeScan() {
                onUnlockFlowEnd();
            }

            @Override
            public void onShowLoading(int alertID) {
                dismissLoading();
                // createDialog would dismiss the old dialog anyway; dismissLoading here keeps the
                // pattern of the other callbacks.
                createDialog(alertID);
            }

            @Override
            public void dismissLoading() {
                hideDialog(loadingDialog);
            }

            @Override
            public void onShowWebPage(String title, String url) {
                dismissLoading();
                WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                params.title = title;
                params.url = url;
                H5Router.openWebPage(getContext(), params);
            }

            @Override
            public void onForwardPage(Class<? extends Fragment> pageClass, Bundle params) {
                dismissLoading();
                getPageSwitcher().forward(pageClass, params);
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                // A new switcher is built on each call, bound to the top business context and this
                // fragment; onForwardPage uses it at once.
                return new BasePagerSwitcher(ActivityStack.getTopBusinessContext(), AbsUnlockFragment.this);
            }

            @Override
            public Fragment getHost() {
                return AbsUnlockFragment.this;
            }

            @Override
            public PresenterGroup getHostPresenter() {
                return presenterGroup;
            }

            public PageModel createModel() {
                return new FragmentPageModel(ActivityStack.getTopContext(), AbsUnlockFragment.this);
            }
        };
        // The callback is set before prepare and attachContext run, so the handler already has it
        // during those calls.
        unlockHandler.setCallback(callback);
        Bundle bundle = new Bundle();
        // Sub-channel 160 is used when the arguments do not carry one.
        bundle.putInt("key_sub_channel", args.getInt("key_sub_channel", 160));
        bundle.putString("key_input_bicycle_no", inputBikeNo);
        bundle.putInt("key_input_bicycle_type", inputBikeType);
        // 准备开锁数据
        unlockHandler.prepare(getContext(), bundle);
        // 开锁流程
        int behave = args.getInt("key_redirect_behave", 1);
        if (behave == 1) { // 正常流程
            createDialog(R.string.htw_loading_bike_info);
            unlockHandler.attachContext(getContext());
        } else if (behave == 2) { // direct to the alert dialog directly
            unlockHandler.restoreState(args);
        }
    }

    private void redirectToMessage(String type, Bundle data) {
        // Builds the command bundle for ListenerHub: behave 2 is the value that startUnlockFlow
        // sends to restoreState. The message type and data travel with the original inputs read
        // from this fragment's arguments.
        Bundle bundle = new Bundle();
        bundle.putInt("key_redirect_behave", 2);
        bundle.putString("key_msg_type", type);
        bundle.putBundle("key_msg_data", data);
        bundle.putString("key_scan_result", getArguments().getString("key_scan_result", ""));
        bundle.putInt("key_input_bicycle_type", getArguments().getInt("key_input_bicycle_type", -1));
        bundle.putString("key_input_bicycle_no", getArguments().getString("key_input_bicycle_no", ""));
        ListenerHub.getInstance().handleCommand(bundle);
    }

    /**
     * Opens page {@code index} of the unlock container (UnlockIndicatorFragment's page table) with
     * the given arguments: the index goes under key_index with request code 1, as the scanner page
     * opens the manual input page.
     */
    protected void showPage(int index, Bundle args) {
        // A non-null args bundle is changed in place by the key_index put.
        Bundle bundle = args == null ? new Bundle() : args;
        bundle.putInt("key_index", index);
        forwardToParent(1, bundle);
    }

    /**
     * The unlock step of the confirm and education pages: sends the unlock request for the ready
     * unlock model in the page arguments (key_bundle_unlock_data), as ride's BaseUnlockPresenter
     * does for its confirm pages. Success opens the unlocking page ("ride_unlock"); a failed request
     * or an unavailable bike closes the unlock container and opens the redirect page.
     */
    protected void confirmUnlock() {
        // Missing arguments or a missing key_bundle_unlock_data model make this a no-op, with no
        // loading dialog.
        final Bundle args = getArguments();
        final ReadyUnlockModel model = args == null ? null
                : (ReadyUnlockModel) args.getSerializable("key_bundle_unlock_data");
        if (model == null) {
            return;
        }
        final String scanResult = args.getString("key_scan_result", "");
        final String inputBikeNo = args.getString("key_input_bicycle_no", "");
        // The fully qualified name is needed because another class named UnlockViewModel is
        // already imported.
        com.didi.bike.ebike.biz.unlock.UnlockViewModel viewModel =
                getViewModel(com.didi.bike.ebike.biz.unlock.UnlockViewModel.class);
        viewModel.restoreArguments(args);
        // Earlier observers on this owner are removed first, so calling confirmUnlock again does
        // not stack observers and fire each result twice. They are registered on the fragment, not
        // on the view lifecycle.
        viewModel.getUnlockSuccess().removeObservers(this);
        viewModel.getUnlockFailure().removeObservers(this);
        viewModel.getErrorTip().removeObservers(this);
        viewModel.getUnlockSuccess().observe(this, new Observer<UnlockRequestInfo>() {
            @Override
            public void onChanged(UnlockRequestInfo info) {
                hideDialog(loadingDialog);
                // null ends an attempt without an order; the failure streams tell why
                if (info == null) {
                    return;
                }
                // Order-related singletons are set before the unlocking page starts: city ext id,
                // last order type "ebike", and ride biz type 2.
                BHOrderManager.getInstance().setCityExtId(model.cityExtId);
                HtwHelper.setLastOrderType("ebike", getContext());
                RideOrderManager.getInstance().setBizType(2);
                Bundle bundle = new Bundle();
                bundle.putString("company_name", model.companyName);
                bundle.putInt("company_id", model.companyId);
                bundle.putBoolean("company_is_join", model.isJoinCompany);
                bundle.putSerializable("key_bundle_unlock_data", model);
                bundle.putString("key_vehicle_id", model.bikeId);
                RideRouter.getInstance().startPage(ActivityStack.getTopBusinessContext(), "ride_unlock", bundle);
                onUnlockFlowEnd();
            }
        });
        viewModel.getUnlockFailure().observe(this, new Observer<Result2>() {
            @Override
            public void onChanged(Result2 result) {
                Bundle bundle = new Bundle();
                // Error type 2 carries the failed request's code and message; the unavailable-bike
                // tip below uses type 1 with its status texts instead.
                bundle.putInt("key_error_type", 2);
                bundle.putInt("key_error_result_code", result.code);
                bundle.putString("key_error_result_msg", result.message);
                openUnlockRedirect(scanResult, inputBikeNo, bundle);
            }
        });
        viewModel.getErrorTip().observe(this, new Observer<UnlockMessage>() {
            @Override
            public void onChanged(UnlockMessage message) {
                Bundle bundle = new Bundle();
                bundle.putInt("key_error_type", 1);
                bundle.putString("key_unavailable_describe", message.statusDesc);
                bundle.putString("key_unavailable_title", message.statusTitle);
                openUnlockRedirect(scanResult, inputBikeNo, bundle);
            }
        });
        // Shown just before the request. Success hides it in the observer, and both failure paths
        // hide it in openUnlockRedirect.
        createDialog(R.string.bh_loading);
        viewModel.startUnlock(getContext(), model);
    }

    /**
     * Opens the charge-rule page for the bike of the ready unlock model in the page arguments, from
     * the main flow (entrance 1) and with no order yet.
     */
    protected void showFeeRule() {
        Bundle args = getArguments();
        ReadyUnlockModel model = args == null ? null
                : (ReadyUnlockModel) args.getSerializable("key_bundle_unlock_data");
        // A missing model yields an empty bike id instead of a null.
        startWebView(BHH5Util.getChargeRule(model == null ? "" : model.bikeId, "", 1));
    }

    private void openUnlockRedirect(String scanResult, String inputBikeNo, Bundle bundle) {
        // Order of steps: hide the loading dialog, end the flow, close the unlock container via
        // notifyParent(3), then open the redirect page with the error bundle.
        hideDialog(loadingDialog);
        onUnlockFlowEnd();
        notifyParent(3);
        HtwHelper.openRideRedirect(ActivityStack.getTopBusinessContext(), scanResult, inputBikeNo, bundle);
    }

    protected boolean isScanAction() {
        // True only when key_action is exactly "action_scan". No arguments gives null, and an
        // absent key gives "", so both are false.
        return "action_scan".equals(onRetryClick2());
    }

    /**
     * Hook called wherever an unlock attempt finishes, whether through error dialogs, the
     * handler's resume-scan request or a redirect; empty here, for subclasses to override.
     */
    protected void onUnlockFlowEnd() {

    }

    /**
     * Hook called before the follow-up actions of several error cases; empty here.
     */
    protected void onCancelClick() {

    }

    private String onRetryClick2() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        }
        // Returns "" when the key is absent.
        return arguments.getString("key_action", "");
    }

    public void markStartTime() {
        // Must be called before handleUnlockArguments for its duration event to measure from this
        // point.
        startTime = TimeUtils.elapsedRealtime();
    }

    @Override
    public DialogHandle createDialog(int resId) {
        // Replacing instead of stacking: any earlier dialog is dismissed, and the new handle
        // becomes the one every later hideDialog(loadingDialog) targets, including calls from
        // super and from the handler callback.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = super.createDialog(resId);
        return loadingDialog;
    }
}
