/*
 * Repair presenter for the HTW ride type. On create it watches the riding info for usable free
 * time and, unless the order closes the tertiary way, a server query for repair buttons. Once both
 * have answered it renders the free or the fee button list, or a fallback cannot-finish button. A
 * click either opens a repair web page, possibly after a fixed-spot parking check, or starts the
 * lock-fail flow. That flow runs a parking check and a remaining-count query that stores flowType,
 * then a confirm dialog, and then either a report page or a direct report followed by finishing
 * the order and, after a timeout, payment.
 */
package com.didi.ride.component.repair.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.router.PageRouter;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.biz.trace.TraceConstants.ErrorCode;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportCountRemainReq;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportCountRemainResponse;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportReq;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportResponse;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.bike.utils.ResourceUtils;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.CannotEndServiceConfig;
import com.didi.ride.biz.data.parkingarea.ParkingAreaCheck;
import com.didi.ride.biz.data.parkingarea.RideIsInFixedSpotParkingAreaReq;
import com.didi.ride.biz.data.repair.RideRepairFeeInfo;
import com.didi.ride.biz.data.repair.RideRepairItem;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.manager.CityConfigManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.repair.RideRepairViewModel;
import com.didi.ride.biz.viewmodel.riding.RideHTWRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.component.repair.view.RepairItem;
import com.didi.ride.base.RideRouter;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideNavigator;
import com.didi.ride.util.UrlParamUtil;
import com.didi.sdk.util.collection.CollectionUtils;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.unifiedPay.component.model.PayParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HTWRepairPresenter extends AbsRideRepairPresenter {

    /**
     * Created only when the current order does not close the tertiary way; otherwise it stays
     * null.
     */
    private RideRepairViewModel repairViewModel;
    private RideHTWRidingViewModel htwRidingViewModel;
    private RideRidingInfoViewModel ridingInfoViewModel;

    /**
     * Null until the repair-button query answers; while it is null, refreshRepairItems renders
     * nothing.
     */
    private RideRepairFeeInfo repairFeeInfo;

    /**
     * Flow type from the last remaining-count response. The confirm dialog, onResult,
     * submitLockFailReport and the trace events all read it, so it has to be set before the dialog
     * is shown.
     */
    private int flowType;

    public HTWRepairPresenter(Context context, boolean useLockId) {
        super(context, useLockId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        htwRidingViewModel = ViewModelHelper.getViewModel(getFragment(), RideHTWRidingViewModel.class);
        ridingInfoViewModel =
                ViewModelHelper.getViewModel(getFragment(), RideRidingInfoViewModel.class);
        // Registered in addition to the base class's bike-number observer; a null value counts as
        // no free time.
        ridingInfoViewModel.getRidingInfo().observe(getLifecycleOwner(), new Observer<RideRidingInfo>() {
            @Override
            public void onChanged(RideRidingInfo result) {
                handleRidingInfo(result);
            }

            public void handleRidingInfo(RideRidingInfo result) {
                boolean isFreeTime = result != null && result.usableFreeTime > 0;
                refreshRepairItems(isFreeTime);
            }
        });

        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        // A primary close way hides the empty view from the start.
        if (order.isCloseWayPrimary()) {
            view.hideEmptyView();
        }

        if (!order.isCloseWayTertiary()) {
            //三级结束维修接口不生效
            repairViewModel = ViewModelHelper.getViewModel(getFragment(), RideRepairViewModel.class);
            repairViewModel.getRepairLiveData().observe(getLifecycleOwner(), new Observer<Result2<RideRepairFeeInfo>>() {
                @Override
                public void onChanged(Result2<RideRepairFeeInfo> result) {
                    handleRepairResult(result);
                }
            });
            // The answer comes back through the LiveData observed above, so the observer is
            // registered before the query is sent.
            repairViewModel.queryRepairButton(order.orderId, order.bikeId);
        }
    }

    /**
     * 刷新维修按钮
     * @param isFreeTime 有无免费时长
     */
    private void refreshRepairItems(boolean isFreeTime) {
        // Called on each riding-info change and again when the repair result arrives, so the list
        // renders once both inputs exist, whichever comes first.
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        if (!order.isCloseWayTertiary() && repairFeeInfo != null) {
            // Example: usableFreeTime 0 picks repairFeeInfo.fee, while usableFreeTime 10 picks
            // repairFeeInfo.free.
            setRepairItems(isFreeTime, isFreeTime ? repairFeeInfo.free : repairFeeInfo.fee);
        }
    }

    /**
     * 填充维修按钮
     * @param isFreeTime 有无免费时长
     * @param list 维修按钮列表
     */
    private void setRepairItems(boolean isFreeTime, List<RideRepairItem> list) {
        List<RepairItem> items = new ArrayList<>();
        // The view receives the built list even when it stays empty, so buttons shown before are
        // replaced.
        if (CollectionUtils.isEmpty(list)) {
            HTOrder currentOrder = RideOrderManager.getInstance().getCurrentHtOrder();
            CannotEndServiceConfig config = ApolloFeatureLoader.loadFeature(CannotEndServiceConfig.class);
            //结束失败按钮
            if (!isFreeTime && (currentOrder.isCloseWayPrimary()
                    || (currentOrder.isCloseWaySecondary() && config.isEnabled()))) {
                items.add(RepairItem.CANNOT_FINISH_ITEM);
                view.setTitle(context.getString(R.string.ride_riding_repair_title_2));
            }
        } else {
            //接口返回的按钮信息
            for (RideRepairItem repairItem : list) {
                // Each server entry becomes one RepairItem and keeps its bluetoothSpike flag.
                RepairItem item = new RepairItem(repairItem.type, repairItem.btn, repairItem.url);
                item.bluetoothSpike = repairItem.bluetoothSpike;
                items.add(item);
            }
        }
        view.showRepairItems(items);
    }

    /**
     * 维修按钮信息接口返回
     * @param result 接口返回数据
     */
    private void handleRepairResult(Result2<RideRepairFeeInfo> result) {
        // A null result leaves the stored fee info and the shown list unchanged.
        if (result == null) {
            return;
        }
        if (result.isSuccess()) {
            // On failure an empty RideRepairFeeInfo is stored instead, so rendering still happens
            // and takes the empty-list path of setRepairItems.
            repairFeeInfo = result.data;
        } else {
            //失败时生成一个空列表
            repairFeeInfo = new RideRepairFeeInfo();
        }
        // Uses the latest riding info already held by the LiveData; if none has arrived yet, the
        // riding-info observer renders the list later.
        RideRidingInfo info = ridingInfoViewModel.getRidingInfo().getValue();
        if (info != null) {
            boolean isFreeTime = info.usableFreeTime > 0;
            refreshRepairItems(isFreeTime);
        }
    }

    /**
     * 跳转到维修页
     * @param item 维修item
     */
    @Override
    public void onItemSelected(RepairItem item) {
        // Items other than 1001 and 1002 are handled only when their detail is non-empty; any
        // other item does nothing.
        if (item.id == 1001) {
            //车辆故障
            RideTrace.createEvent("ride_riding_repair_ck").withBikeBiz().withCommonAttrs().send();
            Trace.ActionTrace.sendWithType("bike_driverCard_ck", 1);
            // This branch reads the order from OrderManager; with no current order only the traces
            // are sent.
            HTOrder order = OrderManager.getInstance().getCurrentOrder();
            if (order != null) {
                WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                params.url = HtwUrls
                        .buildRepairUrl(order.bikeId, order.getOrderIdString(), "broken", 3);
                params.showRefresh = false;
                params.showClose = false;
                params.immersive = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;
                RideNavigator.openWebPage(context, params);
            }
        } else if (item.id == 1002) {
            //无法还车
            RideTrace.createEvent("ride_riding_unableend_ck").withBikeBiz().withCommonAttrs().send();
            Trace.ActionTrace.sendWithType("bike_driverCard_ck", 2);
            // Where the city config reports the blue-spike area open, the fixed-spot parking check
            // runs first; otherwise the remaining-count query starts at once.
            if (CityConfigManager.getInstance().isBlueSpikeAreaOpen(context)) {
                // 蓝牙消灭开城逻辑
                checkFixedSpotAndEnd();
            } else {
                // 蓝牙消灭未开城逻辑
                checkLockFailReportCount();
            }
        } else if (!TextUtils.isEmpty(item.detail)) {
            //三级结束其他按钮
            if (item.isSelected() || !CityConfigManager.getInstance().isBlueSpikeAreaOpen(context)) {
                openRepairWebPage(item);
            } else {
                showLoading();
                RideIsInFixedSpotParkingAreaReq req = new RideIsInFixedSpotParkingAreaReq();
                req.bizType = 1;
                req.cityId = BizServices.getLocation().getCityInfo().cityId;
                req.lockType = OrderManager.getInstance().getCurrentOrder().lockType;
                BizServices.getKop().request(req, new KopCallback<ParkingAreaCheck>() {
                    @Override
                    public void onSuccess(ParkingAreaCheck data) {
                        // Dialog id 2 is the loading dialog from showLoading; each callback closes
                        // it before reacting.
                        dismissDialog(2);
                        if (data.isInParkingArea()) {
                            showErrorToast(
                                    context.getString(R.string.ride_this_area_is_fixed_parking_area_can_not_end_service));
                        } else {
                            openRepairWebPage(item);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String error) {
                        dismissDialog(2);
                        showErrorToast(context.getString(R.string.ride_server_error));
                    }
                });
            }
        }
    }

    /**
     * Builds the page URL by appending order and item query parameters to item.detail through
     * UrlParamUtil. It then launches the page in the independent app and opens it in any other
     * environment.
     */
    private void openRepairWebPage(RepairItem item) {
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        Map<String, String> params = new HashMap<>();
        params.put("vehicleId", order.bikeId);
        params.put("orderId", String.valueOf(order.orderId));
        params.put("repaireType", String.valueOf(item.id));
        params.put("channel", RideBizUtil.getActivityChannel());
        params.put("entrance", String.valueOf(3));
        params.put("business", String.valueOf(1));

        WebViewService2.WebPageParams webPage = new WebViewService2.WebPageParams();
        webPage.url = UrlParamUtil.appendParams(item.detail, params);
        webPage.showRefresh = false;
        webPage.showClose = false;
        if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            BizServices.getWebView().launch(context, webPage);
        } else {
            BizServices.getWebView().open(context, webPage);
        }
    }

    @Override
    protected void onResult(int requestCode, int resultCode) {
        // requestCode 1 is the id of the lock-fail dialog built in showLockFailDialog, and
        // resultCode is its button action; the confirm branch does the same as that dialog's
        // positive-button listener.
        if (requestCode == 1) {
            if (2 == resultCode) {
                //马上还车
                Bundle bundle = new Bundle();
                bundle.putInt("lock_fail_report_flowtype", flowType);
                LockFailReportCountRemainResponse.FlowType type =
                        LockFailReportCountRemainResponse.FlowType.fromValue(flowType);
                // Example: FLOWTYPE_END_DERICTLY submits the report without opening a page.
                // FLOWTYPE_OLD and FLOWTYPE_SELECT open the lock_fail_report page with flowType in
                // the bundle. Any other type only sends the trace.
                switch (type) {
                    case FLOWTYPE_END_DERICTLY:
                        submitLockFailReport();
                        break;
                    case FLOWTYPE_OLD:
                    case FLOWTYPE_SELECT:
                        PageRouter.getInstance().navigate(getBusinessContext(), "lock_fail_report", bundle);
                        break;
                    default:
                        break;
                }
                Trace.create("bike_driverCard_closeorder_popup_confirm_ck").put("type", flowType).send();
            } else if (1 == resultCode) {
                //取消
                Trace.create("bike_driverCard_closeorder_popup_cancel_ck").put("type", flowType).send();
            }
        }
    }

    /**
     * 固定区停车校验
     */
    private void checkFixedSpotAndEnd() {
        showLoading();
        RideIsInFixedSpotParkingAreaReq req = new RideIsInFixedSpotParkingAreaReq();
        req.bizType = 1;
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.lockType = OrderManager.getInstance().getCurrentOrder().lockType;
        BizServices.getKop().request(req, new KopCallback<ParkingAreaCheck>() {
            @Override
            public void onSuccess(ParkingAreaCheck data) {
                dismissDialog(2);
                // isInParkingArea equal to 1 blocks manual ending with a toast; any other value
                // goes on to the remaining-count query.
                if (data.isInParkingArea == 1) {
                    showErrorToast(context.getString(R.string.ride_this_area_need_parking_in_spot_can_not_end_service_manual));
                } else {
                    checkLockFailReportCount();
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                dismissDialog(2);
                // An empty server error falls back to the default message in showErrorToast.
                showErrorToast(error);
            }
        });
    }

    /**
     * 消灭前置开城校验上报结束失败限制流程
     */
    private void checkLockFailReportCount() {
        showLoading();
        LockFailReportCountRemainReq req = new LockFailReportCountRemainReq();
        req.statsType = 3;
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.lockType = OrderManager.getInstance().getCurrentOrder().lockType;
        BizServices.getKop().request(req, new KopCallback<LockFailReportCountRemainResponse>() {
            @Override
            public void onSuccess(LockFailReportCountRemainResponse data) {
                // flowType is stored before the dialog appears because the dialog's buttons and
                // traces read the field.
                flowType = data.flowType;
                dismissDialog(2);
                showLockFailDialog(data.title, data.message);
            }

            @Override
            public void onFailure(int errorCode, String error) {
                dismissDialog(2);
                showErrorToast(error);
            }
        });
    }

    private void showLoading() {
        // Id 2 pairs this non-cancelable dialog with the dismissDialog(2) calls in the request
        // callbacks.
        MessageDialogInfo info = new MessageDialogInfo(2);
        info.setMessage(ResourceUtils.getString(context, R.string.ride_loading_with_ellipsis));
        info.setCancelable(false);
        showDialog(info);
    }

    private void showErrorToast(String error) {
        ToastHandler.Builder builder = new ToastHandler.Builder();
        builder.setDuration(0).setType(ToastHandler.ToastType.ERROR);
        // Empty or null error text is replaced by a default message, so the toast always has text.
        if (TextUtils.isEmpty(error)) {
            builder.setMessage(ResourceUtils
                    .getString(context, R.string.ride_lock_fail_confirm_error));
        } else {
            builder.setMessage(error);
        }
        showToast(builder);
    }

    private void showLockFailDialog(String title, String message) {
        // An empty title or message from the server falls back to local strings.
        if (TextUtils.isEmpty(title)) {
            title = ResourceUtils.getString(context, R.string.ride_lock_fail_confirm_dialog_title);
        }
        if (TextUtils.isEmpty(message)) {
            message = ResourceUtils.getString(context, R.string.ride_lock_fail_report_tips);
        }
        // Neither a back press nor an outside touch closes the dialog, so the rider has to pick
        // one of the two buttons.
        FreeDialog dialog =
                new FreeDialog.Builder(context).setTitle(title)
                        .setMessage(message)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setNegativeButton(
                                ResourceUtils.getString(context, R.string.ride_bike_cancel),
                                new FreeDialogParam.OnClickListener() {

                                    @Override
                                    public void onClick(FreeDialog dialog, View v) {
                                        // Closes dialog 1, the id this dialog is shown under.
                                        dismissDialog(1);
                                        Trace.create("bike_driverCard_closeorder_popup_cancel_ck")
                                                .put("type", flowType).send();
                                    }
                                })
                        .setPositiveButton(
                                new FreeDialogParam.Button.Builder(
                                        ResourceUtils
                                                .getString(context, R.string.ride_confirm))
                                        .setTextColor(ContextCompat.getColor(context,
                                                R.color.ride_color_FC9153)).setClickListener(new FreeDialogParam.OnClickListener() {
                                    @Override
                                    public void onClick(FreeDialog dialog,
                                            View v) {
                                        dismissDialog(1);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt(
                                                "lock_fail_report_flowtype",
                                                flowType);
                                        LockFailReportCountRemainResponse.FlowType type =
                                                LockFailReportCountRemainResponse.FlowType.fromValue(flowType);
                                        switch (type) {
                                            case FLOWTYPE_OLD:
                                            case FLOWTYPE_SELECT:
                                                PageRouter.getInstance().navigate(
                                                        getBusinessContext(),
                                                        "lock_fail_report", bundle);
                                                break;
                                            case FLOWTYPE_END_DERICTLY:
                                                submitLockFailReport();
                                                break;
                                            default:
                                                break;
                                        }
                                        Trace.create("bike_driverCard_closeorder_popup_confirm_ck")
                                                .put("type", flowType).send();
                                    }
                                }).build()
                        ).build();
        // Shown under id 1, which matches the requestCode checked in onResult and the
        // dismissDialog(1) calls in both listeners.
        showDialog(new FreeDialogInfo(1, dialog));
        Trace.create("bike_driverCard_closeorder_popup_sw").put("type", flowType).send();
    }

    /**
     * Sends the lock-fail report for the current order with the current location and flowType. It
     * then finishes the order whether the report succeeds or fails.
     */
    private void submitLockFailReport() {
        LockFailReportReq req = new LockFailReportReq();
        HTOrder order = OrderManager.getInstance().getCurrentOrder();
        req.orderId = order.orderId;
        try {
            // A bike id that is not a number is logged and vehicleId is left unset; the report is
            // still sent.
            req.vehicleId = Long.parseLong(order.bikeId);
        } catch (Exception e) {
            TechServices.getLocationService().log("HTWRepairPresenter", e.toString());
        }

        MessageDialogInfo info = new MessageDialogInfo(2);
        info.setMessage(context.getString(R.string.ride_loading_with_ellipsis));
        info.setCancelable(false);
        // This loading dialog, id 2, stays up until the finish callback closes it.
        showDialog(info);

        req.lng = BizServices.getLocation().getCurrentLocation().longitude;
        req.lat = BizServices.getLocation().getCurrentLocation().latitude;
        req.flowType = flowType;
        BizServices.getKop().request(req, new KopCallback<LockFailReportResponse>() {
            @Override
            public void onSuccess(LockFailReportResponse data) {
                finishOrderAndRoute();
            }

            @Override
            public void onFailure(int errorCode, String error) {
                finishOrderAndRoute();
            }
        });
    }

    private void finishOrderAndRoute() {
        // Finishes the current order. The callback then chooses between returning to the root
        // page, paying after a timeout, showing a failure toast, or refreshing the order.
        OrderManager.getInstance().finishOrder(context,
                OrderManager.getInstance().getCurrentOrderId(),
                new OrderManager.FinishCallback() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        dismissDialog(2);
                        // orderFailed shows the server message and returns to the root page.
                        // orderTimeout asks for an outside trade id to pay with. Any other code
                        // only shows the submit-failed toast.
                        if (errorCode == ErrorCode.orderFailed) {
                            showErrorToast(errorMsg);
                            RideRouter.goBackRoot(getPageContext());
                        } else if (errorCode == ErrorCode.orderTimeout) {
                            OrderManager.getInstance().fetchOutTradeId(
                                    OrderManager.getInstance().getCurrentOrderId(),
                                    new OrderManager.TradeIdCallback() {
                                        @Override
                                        public void onSuccess(final String outTradeId) {
                                            showToast(new ToastHandler.Builder()
                                                    .setType(ToastHandler.ToastType.COMPLETE)
                                                    .setMessage(ResourceUtils.getString(context,
                                                            R.string.ride_lock_fail_submit_success))
                                                    .setDuration(0));
                                            // Payment opens 2000 ms after the success toast,
                                            // posted on the panel's own view.
                                            view.getView().postDelayed(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            openPayment(
                                                                    outTradeId);
                                                        }
                                                    }, 2000);
                                        }

                                        @Override
                                        public void onFail(int errorCode,
                                                String errorMsg) {
                                            // A failed trade-id lookup mirrors the outer handling:
                                            // orderFailed returns to the root page, and any other
                                            // code shows the submit-failed toast.
                                            if (errorCode == ErrorCode.orderFailed) {
                                                showErrorToast(errorMsg);
                                                RideRouter.goBackRoot(getPageContext());
                                            } else {
                                                showToast(new ToastHandler.Builder()
                                                        .setType(ToastHandler.ToastType.COMPLETE)
                                                        .setMessage(ResourceUtils.getString(context,
                                                                R.string.ride_lock_fail_submit_failed))
                                                        .setDuration(0));
                                            }
                                        }
                                    });
                        } else {
                            showToast(new ToastHandler.Builder()
                                    .setType(ToastHandler.ToastType.COMPLETE)
                                    .setMessage(ResourceUtils.getString(context,
                                            R.string.ride_lock_fail_submit_failed))
                                    .setDuration(0));
                        }
                    }

                    @Override
                    public void onSuccess() {
                        dismissDialog(2);
                        // The refreshed order is posted to the riding view model's order LiveData
                        // so that its observers react; a failed status query changes nothing.
                        OrderManager.getInstance().queryOrderStatus(OrderManager.getInstance().getCurrentOrderId(),
                                new OrderManager.OrderStatusCallback() {
                                    @Override
                                    public void onSuccess(HTOrder order) {
                                        htwRidingViewModel.getOrderLiveData().postValue(order);
                                    }

                                    @Override
                                    public void onFail() {
                                    }
                                });
                    }
                }, 21);
    }

    /**
     * Opens the HT payment page with the trade id wrapped in a PayParam and the flag_is_htw flag
     * set.
     */
    private void openPayment(String outTradeId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag_is_htw", true);
        PayParam payParam = new PayParam();
        payParam.outTradeId = outTradeId;
        bundle.putSerializable("pay_param", payParam);
        RideRouter.openHtPayment(getPageContext(), bundle, 0);
    }
}
