/*
 * Drives the secondary-operation panel shown during a bike ride. It builds the item list from the
 * environment, operation-limit and remote-config switches. Once the observed order reaches
 * pre-finish, it swaps that list for a fee-question item. Each tapped item leads to a web page, a
 * chat page or a parking-spot route. The "cannot end service" item runs a chain: an optional
 * fixed-spot area check, a request for the lock-fail flow type, a confirm dialog, then either the
 * report page or a direct report submission followed by order finishing and, on timeout, payment.
 * The flowType field carries the server's answer from the count request to the dialog buttons,
 * onOperationResult and the report submission.
 */
package com.didi.ride.component.operation.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.webview.WebViewService2.WebPageParams;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.router.PageRouter;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.biz.trace.TraceConstants;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportCountRemainReq;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportCountRemainResponse;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportReq;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportResponse;
import com.didi.bike.htw.util.HTWH5UrlUtil;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.bike.utils.ResourceUtils;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.NearbyRoutePlanConfig;
import com.didi.ride.biz.config.CannotEndServiceConfig;
import com.didi.ride.biz.data.park.SpotParkZone;
import com.didi.ride.biz.data.parkingarea.ParkingAreaCheck;
import com.didi.ride.biz.data.parkingarea.RideIsInFixedSpotParkingAreaReq;
import com.didi.ride.biz.manager.CityConfigManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.RideMapViewModel;
import com.didi.ride.biz.viewmodel.riding.RideHTWRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.component.operation.model.OperationItem;
import com.didi.ride.component.operation.model.SecondaryOperationItems;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.RideNavigator;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.unifiedPay.component.model.PayParam;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate must run before any click is handled, because it fills mapViewModel and
 * ridingInfoViewModel, which the parking-spot branch of onItemClick dereferences.
 */
public class BikeOnServiceOperationPanelPresenter extends AbsCommonOperationPanelPresenter {

    /**
     * Kept so that endOrder can push the refreshed order into the same LiveData that
     * observeRidingOrder watches; that feeds the finished order back into the panel.
     */
    private RideHTWRidingViewModel htwRidingViewModel;
    private RideMapViewModel mapViewModel;
    private RideRidingInfoViewModel ridingInfoViewModel;

    /**
     * Holds the flowType of the most recent lock-fail count response. Until the first response
     * arrives it is Java's default 0, and the dialog buttons, onOperationResult and
     * submitLockFailReport all read it.
     */
    private int flowType;

    public BikeOnServiceOperationPanelPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The initial list is built first so that a later pre-finish order delivered to the
        // observer replaces it rather than being overwritten by it.
        initOperationList();
        observeRidingOrder();
        Trace.ActionTrace.send("bike_driverCard_sw");

        // These two view models are only read in onItemClick's parking-spot branch, so fetching
        // them after the list setup is enough.
        mapViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideMapViewModel.class);
        ridingInfoViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideRidingInfoViewModel.class);
    }

    private void initOperationList() {
        List<OperationItem> operationItemList = new ArrayList<>();

        // 上报维修单
        if (!BizServices.getEnv().isIsolated()) {
            operationItemList.add(SecondaryOperationItems.reportRepairIconItem);
        }

        // In operation-limited mode both this item and the order observer are skipped, so the
        // panel keeps only the repair and parking items.
        if (!RideBizUtil.isOperationLimited()) {
            HTOrder order = RideOrderManager.getInstance().getHtOrder();
            CannotEndServiceConfig lockMalfunctionConfig = ApolloFeatureLoader.loadFeature(CannotEndServiceConfig.class);
            // The item is shown for primary-close orders outright, or for secondary-close orders
            // when the remote switch is on (the same rule as HTWRepairPresenter.setRepairItems);
            // getHtOrder is assumed non-null here.
            if (order.isCloseWayPrimary() || (order.isCloseWaySecondary() && lockMalfunctionConfig.isEnabled())) {
                operationItemList.add(SecondaryOperationItems.cannotEndServiceItem);
            }
        }

        // The parking-spot item depends only on its remote switch, regardless of isolation or the
        // operation limit.
        if (ApolloFeatureLoader.loadFeature(NearbyRoutePlanConfig.class).isEnabled()) {
            operationItemList.add(SecondaryOperationItems.parkingSpotNaviItem);
        }

        // Example: isolated environment, order neither primary- nor secondary-close, and the route
        // switch off gives an empty list, which is shown and then hidden just below.
        view.showOperations(operationItemList);

        // 隔离时，operationItemList 为空就要隐藏这部分区域
        if (BizServices.getEnv().isIsolated() && operationItemList.isEmpty()) {
            view.hide();
        }
    }

    /**
     * 订单变化时刷新操作项
     */
    private void observeRidingOrder() {
        // The view model is stored in htwRidingViewModel as well as used locally, because endOrder
        // posts into it later.
        RideHTWRidingViewModel ridingViewModel = ViewModelHelper.getViewModel(
                getLifecycleOwner(), RideHTWRidingViewModel.class);
        htwRidingViewModel = ridingViewModel;
        if (!RideBizUtil.isOperationLimited()) {
            ridingViewModel.getOrderLiveData().observe(getLifecycleOwner(), new Observer<HTOrder>() {
                @Override
                public void onChanged(HTOrder order) {
                    // Orders not in pre-finish leave the panel as it is; a pre-finish order
                    // replaces the whole list, dropping the repair, cannot-end and parking items.
                    if(RideBizUtil.isRidingPreFinish(order)) {
                        List<OperationItem> operationItemList = new ArrayList<>();
                        // If fee questions are disabled the list is empty; it is then hidden only
                        // when isolated and otherwise shown with no items.
                        if (BizServices.getEnv().isFeeQuestionEnabled()) {
                            operationItemList.add(SecondaryOperationItems.feeQuestionItem);
                        }
                        view.showOperations(operationItemList);
                        // 隔离时，operationItemList 为空就要隐藏这部分区域
                        if (BizServices.getEnv().isIsolated() && operationItemList.isEmpty()) {
                            view.hide();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(OperationItem item, boolean isSelected) {
        // Items are matched by reference against the shared SecondaryOperationItems instances, so
        // an item that only equals one of them falls through every branch.
        if (item == SecondaryOperationItems.cannotEndServiceItem) {
            RideTrace.createEvent("ride_riding_unableend_ck")
                    .setBikeBizType()
                    .setLockType()
                    .send();

            Trace.ActionTrace.sendWithType("bike_driverCard_ck", 2);

            // With the area switch on, the count request runs only after checkInFixedSpot finds
            // the user outside a fixed parking area; otherwise it runs at once.
            if (CityConfigManager.getInstance().isBlueSpikeAreaOpen(context)) {
                checkInFixedSpot();
            } else {
                requestLockFailReportCount();
            }
        } else if (item == SecondaryOperationItems.reportRepairIconItem) {
            RideTrace.createEvent("ride_riding_repair_ck")
                    .setBikeBizType()
                    .setLockType()
                    .send();

            Trace.ActionTrace.sendWithType("bike_driverCard_ck", 1);

            // With no current order nothing opens, though both click traces above have already
            // been sent.
            HTOrder order = OrderManager.getInstance().getCurrentOrder();
            if (order != null) {
                WebPageParams params = new WebPageParams();
                params.url = HtwUrls.buildRepairUrl(order.bikeId, order.getOrderIdString(), "broken", 3);
                params.showRefresh = false;
                params.showClose = false;
                // The web page is immersive only when the app environment is INDEPENDENT_APP.
                params.immersive = BizServices.getAppEnv().getCurrentEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;
                RideNavigator.openWebPage(context, params);
            }
        } else if (item == SecondaryOperationItems.feeQuestionItem) {
            RideTrace.track("ride_waitting_location_ck");
            Trace.send("bike_waitting_location_ck");
            String from;
            // The source tag for the chat page depends on whether the ride runs inside the DiDi tab
            // or elsewhere.
            if (BizServices.getAppEnv().getCurrentEnv() == AppEnvService.AppEnv.DIDI_TAB) {
                from = "app_htck_chat";
            } else {
                from = "app_hmck_dc_xcz_chat";
            }
            // The fee question opens the customer-service chat of the current order, as the
            // pre-finish view's contact button does.
            String token = AmmoxBizService.getUserInfoService().getToken();
            LocationInfo locationInfo = BizServices.getLocation().getLocationInfo();
            WebPageParams params = new WebPageParams();
            params.url = HTWH5UrlUtil.getCustomServiceOrder(token, locationInfo.latitude,
                    locationInfo.longitude, OrderManager.getInstance().getCurrentOrderId(), from);
            RideNavigator.openWebPage(context, params);
        } else if (item == SecondaryOperationItems.parkingSpotNaviItem) {
            // The first parking spot can be null: notifyFinish still runs, but no parking info is
            // posted.
            SpotParkZone spotParkZone = mapViewModel.getFirstParkingSpot();
            RideLog.log("onItemClick: bike parking spot navi===");
            RideTrace.track("qj_didi_riding_parking_btn_ck");
            // notifyFinish is called before postParkingInfo, so the finish notice always precedes
            // the spot data.
            ridingInfoViewModel.notifyFinish();
            if (spotParkZone != null) {
                ridingInfoViewModel.postParkingInfo(true, spotParkZone);
            }
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Each time the panel is shown the loading state is reset to 1, the same value the dialog
        // buttons set.
        setLoadingState(1);
    }

    @Override
    protected void onBizTypeChanged(int newBizType) {

    }

    @Override
    protected void onOperationResult(int operationType, int resultCode) {
        // Handles results for operation type 1. Result 2 is traced as the confirm click and routed
        // like the confirm button; result 1 is traced as cancel. Other codes do nothing.
        if (operationType == 1) {
            if (2 == resultCode) {
                Bundle params = new Bundle();
                params.putInt("lock_fail_report_flowtype", flowType);
                // FLOWTYPE_OLD and FLOWTYPE_SELECT both open the lock_fail_report page with
                // flowType in the bundle; FLOWTYPE_END_DERICTLY skips the page and submits the
                // report at once.
                switch (LockFailReportCountRemainResponse.FlowType.fromValue(flowType)) {
                    case FLOWTYPE_OLD:
                        PageRouter.getInstance().navigate(getBusinessContext(), "lock_fail_report", params);
                        break;
                    case FLOWTYPE_SELECT:
                        PageRouter.getInstance().navigate(getBusinessContext(), "lock_fail_report", params);
                        break;
                    case FLOWTYPE_END_DERICTLY:
                        submitLockFailReport();
                        break;
                }
                Trace.create("bike_driverCard_closeorder_popup_confirm_ck")
                        .put("type", flowType)
                        .send();
            } else if (1 == resultCode) {
                Trace.create("bike_driverCard_closeorder_popup_cancel_ck")
                        .put("type", flowType)
                        .send();
            }
        }
    }

    /**
     * 展示加载框
     */
    private void showLoadingDialog() {
        // The dialog cannot be cancelled, so it stays until a later setLoadingState(2) in a
        // request callback.
        MessageDialogInfo loadingDialogInfo = new MessageDialogInfo(2);
        loadingDialogInfo.setMessage(ResourceUtils.getString(context, R.string.ride_loading_with_ellipsis));
        loadingDialogInfo.setCancelable(false);
        showDialog(loadingDialogInfo);
    }

    /**
     * 获取在固定停车点范围内的标记
     */
    private void checkInFixedSpot() {
        // Both callbacks below call setLoadingState(2) before showing a toast or going on to the
        // next stage.
        showLoadingDialog();

        RideIsInFixedSpotParkingAreaReq req = new RideIsInFixedSpotParkingAreaReq();
        req.bizType = 1;
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.lockType = OrderManager.getInstance().getCurrentOrder().lockType;
        BizServices.getKop().request(req, new KopCallback<ParkingAreaCheck>() {
            @Override
            public void onSuccess(ParkingAreaCheck response) {
                setLoadingState(2);
                // Only isInParkingArea == 1 blocks the manual end with a toast. Any other value
                // moves on to the count request, which shows its own loading dialog.
                if (response.isInParkingArea == 1) {
                    showErrorToast(context.getString(R.string.ride_this_area_need_parking_in_spot_can_not_end_service_manual));
                } else {
                    requestLockFailReportCount();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                setLoadingState(2);
                // An empty failure message falls back to the generic lock-fail error string in
                // showErrorToast.
                showErrorToast(msg);
            }
        });
    }

    /**
     * 故障无法结束行程提交前请求的接口
     */
    private void requestLockFailReportCount() {
        // When reached from checkInFixedSpot, this shows a second loading dialog after the first
        // stage has already called setLoadingState(2).
        showLoadingDialog();

        LockFailReportCountRemainReq req = new LockFailReportCountRemainReq();
        req.statsType = 3;
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.lockType = OrderManager.getInstance().getCurrentOrder().lockType;
        BizServices.getKop().request(req, new KopCallback<LockFailReportCountRemainResponse>() {
            @Override
            public void onSuccess(LockFailReportCountRemainResponse response) {
                // flowType is stored before the dialog is built, so the dialog's show trace and
                // both buttons read this response's value.
                flowType = response.flowType;
                setLoadingState(2);
                // A null or empty title or message from the server is replaced in
                // showLockFailDialog by local string resources.
                showLockFailDialog(response.title, response.message);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                setLoadingState(2);
                showErrorToast(msg);
            }
        });
    }

    /**
     * 展示锁故障弹框
     */
    private void showLockFailDialog(String title, String message) {
        // Example: a response with an empty title and message "x" shows the default lock-fail
        // title with the message "x".
        title = TextUtils.isEmpty(title) ? ResourceUtils.getString(context, R.string.ride_lock_fail_confirm_dialog_title) : title;
        message = TextUtils.isEmpty(message) ? ResourceUtils.getString(context, R.string.ride_lock_fail_report_tips) : message;

        // Back presses and outside touches are disabled, so the dialog is answered only through
        // the cancel or confirm button.
        FreeDialog freeDialog = new FreeDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(ResourceUtils.getString(context, R.string.ride_bike_cancel),
                        new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View v) {
                                // Cancel only resets the loading state and traces; flowType stays
                                // as it was until the next count response.
                                setLoadingState(1);
                                Trace.create("bike_driverCard_closeorder_popup_cancel_ck")
                                        .put("type", flowType)
                                        .send();
                            }
                        })
                .addButton(new FreeDialogParam.Button.Builder(ResourceUtils.getString(context, R.string.ride_confirm))
                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                        .setOnClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View v) {
                                setLoadingState(1);
                                Bundle params = new Bundle();
                                params.putInt("lock_fail_report_flowtype", flowType);
                                // Same routing as onOperationResult for result code 2: both paths
                                // send the user to the report page or to a direct submission.
                                switch (LockFailReportCountRemainResponse.FlowType.fromValue(flowType)) {
                                    case FLOWTYPE_OLD:
                                        PageRouter.getInstance().navigate(getBusinessContext(), "lock_fail_report", params);
                                        break;
                                    case FLOWTYPE_SELECT:
                                        PageRouter.getInstance().navigate(getBusinessContext(), "lock_fail_report", params);
                                        break;
                                    case FLOWTYPE_END_DERICTLY:
                                        submitLockFailReport();
                                        break;
                                }
                                Trace.create("bike_driverCard_closeorder_popup_confirm_ck")
                                        .put("type", flowType)
                                        .send();
                            }
                        }).build())
                .build();

        // The show trace is sent after the dialog is queued and carries the flowType just stored
        // from the response.
        showDialog(new FreeDialogInfo(1, freeDialog));
        Trace.create("bike_driverCard_closeorder_popup_sw")
                .put("type", flowType)
                .send();
    }

    private void showErrorToast(String msg) {
        ToastHandler.ToastInfo config = new ToastHandler.ToastInfo();
        config.setDuration(0);
        config.setType(com.didi.onecar.base.ToastHandler.ToastType.ERROR);
        // TextUtils.isEmpty treats null and "" alike, so either gives the generic lock-fail error
        // text.
        if (TextUtils.isEmpty(msg)) {
            config.setText(ResourceUtils.getString(context, R.string.ride_lock_fail_confirm_error));
        } else {
            config.setText(msg);
        }

        showToast(config);
    }

    /**
     * 提交锁故障记录到「结束行程」
     */
    private void submitLockFailReport() {
        LockFailReportReq lockFailReportReq = new LockFailReportReq();
        HTOrder htOrder = OrderManager.getInstance().getCurrentOrder();
        lockFailReportReq.orderId = htOrder.orderId;
        try {
            // A bikeId that cannot be parsed as a long leaves vehicleId unset and only logs the
            // exception; the report is still sent.
            lockFailReportReq.vehicleId = Long.parseLong(htOrder.bikeId);
        } catch (Exception e) {
            TechServices.getLocationService().log("BikeOnServiceOperationPanelPresenter", e.toString());
        }
        // This loading dialog is closed later by setLoadingState(2) inside endOrder's finish
        // callbacks.
        showDialog(new MessageDialogInfo(2)
                .setMessage(context.getString(R.string.ride_loading_with_ellipsis))
                .setCancelable(false));
        lockFailReportReq.lng = BizServices.getLocation().getLocationInfo().longitude;
        lockFailReportReq.lat = BizServices.getLocation().getLocationInfo().latitude;
        lockFailReportReq.flowType = flowType;
        BizServices.getKop().request(lockFailReportReq, new KopCallback<LockFailReportResponse>() {
            @Override
            public void onSuccess(LockFailReportResponse response) {
                // Success and failure both go on to endOrder, so a rejected report never stops the
                // order from being finished.
                endOrder();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                endOrder();
            }
        });
    }

    /**
     * 结束行程
     */
    private void endOrder() {
        // Failure branches: orderFailed shows the server message and returns to the root page;
        // orderTimeout looks up the trade id and moves to payment; any other code shows the
        // submit-failed toast and stays.
        OrderManager.getInstance().finishOrder(context, OrderManager.getInstance().getCurrentOrderId(), new OrderManager.FinishCallback() {
            @Override
            public void onFail(int errorCode, String msg) {
                setLoadingState(2);

                if (errorCode == TraceConstants.ErrorCode.orderFailed) {
                    showErrorToast(msg);
                    RideRouter.goBackRoot(getPageContext());
                } else if (errorCode == TraceConstants.ErrorCode.orderTimeout) {
                    OrderManager.getInstance().fetchOutTradeId(OrderManager.getInstance().getCurrentOrderId(), new OrderManager.TradeIdCallback() {
                        @Override
                        public void onSuccess(final String outTradeId) {
                            showToast(new ToastHandler.ToastInfo()
                                    .setType(com.didi.onecar.base.ToastHandler.ToastType.COMPLETE)
                                    .setText(ResourceUtils.getString(context, R.string.ride_lock_fail_submit_success))
                                    .setDuration(0));
                            // The payment page opens 2000 ms after the success toast, posted on
                            // the panel's own view.
                            view.getView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startPay(outTradeId);
                                }
                            }, 2000);
                        }

                        @Override
                        public void onFail(int errorCode, String error) {
                            // A failed trade-id lookup with orderFailed returns to the root page;
                            // any other error only shows the submit-failed toast.
                            if (errorCode == TraceConstants.ErrorCode.orderFailed) {
                                showErrorToast(error);
                                RideRouter.goBackRoot(getPageContext());
                            } else {
                                showToast(new ToastHandler.ToastInfo()
                                        .setType(com.didi.onecar.base.ToastHandler.ToastType.COMPLETE)
                                        .setText(ResourceUtils.getString(context, R.string.ride_lock_fail_submit_failed))
                                        .setDuration(0));
                            }
                        }
                    });
                } else {
                    showToast(new ToastHandler.ToastInfo()
                            .setType(com.didi.onecar.base.ToastHandler.ToastType.COMPLETE)
                            .setText(ResourceUtils.getString(context, R.string.ride_lock_fail_submit_failed))
                            .setDuration(0));
                }
            }

            @Override
            public void onSuccess() {
                setLoadingState(2);
                // After a successful finish, the order is queried again so that its new status
                // reaches the observer; a failed query is ignored.
                OrderManager.getInstance().queryOrderStatus(OrderManager.getInstance().getCurrentOrderId(), new OrderManager.OrderStatusCallback() {
                    @Override
                    public void onSuccess(HTOrder htOrder) {
                        // postValue is used because it may be called from any thread; the observer
                        // in observeRidingOrder then rebuilds the list for the finished order.
                        htwRidingViewModel.getOrderLiveData().postValue(htOrder);
                    }

                    @Override
                    public void onFail() {
                    }
                });
            }
        }, 21);
    }

    /**
     * Opens the payment page flagged with flag_is_htw, carrying a PayParam with only outTradeId
     * set, under request code 0.
     */
    private void startPay(final String outTradeId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag_is_htw", true);
        PayParam param = new PayParam();
        param.outTradeId = outTradeId;
        bundle.putSerializable("pay_param", param);
        RideRouter.openHtPayment(getPageContext(), bundle, 0);
    }
}
