/*
 * Drives the operation panel shown during a ride, which offers fault reporting and a lock-failure
 * path that can end the order. A fault click opens a repair web page for the current order. A
 * lock-failure click may first ask the server whether the rider is in a fixed-spot parking area.
 * It then asks how the lock-failure report should proceed, stores the returned flow type and shows
 * a confirm dialog. The confirm button either opens a report page or submits the report and
 * finishes the order. Every network step uses the same loading dialog id, and the dialog is
 * dismissed before any result toast or dialog appears.
 */
package com.didi.bike.component.operation.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.R;
import com.didi.bike.component.operation.model.BikeOperation;
import com.didi.bike.component.operation.model.Operation;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.helper.LogHelper;
import com.didi.onecar.base.dialog.LoadingDialogInfo;
import com.didi.onecar.base.ToastHandler;
import com.didi.sdk.app.BusinessContext;
import com.quavinex.blackhorse.baseservice.dialog.DialogInfo;
import com.quavinex.blackhorse.baseservice.dialog.DialogService;
import com.quavinex.blackhorse.baseservice.dialog.DialogType;
import com.quavinex.blackhorse.baseservice.dialog.SimpleDialogListener;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.base.ViewModelGenerator;
import com.quavinex.blackhorse.biz.constant.htw.HTWConstant;
import com.quavinex.blackhorse.biz.home.RideCityConfigManager;
import com.quavinex.blackhorse.biz.riding.RideHTWRidingViewModel;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;
import com.quavinex.blackhorse.biz.router.RideRouter;
import com.didi.bike.htw.util.HtwUrls;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportCountRemainReq;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportCountRemainResponse;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportReq;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportResponse;
import com.quavinex.blackhorse.data.parkingarea.RideIsInFixedSpotParkingAreaReq;
import com.quavinex.blackhorse.data.parkingarea.RideIsInFixedSpotParkingAreaResult;

import java.util.ArrayList;
import java.util.List;

public class BikeOnServiceOperationPanelPresenter extends AbsCommonOperationPanelPresenter {

    private static final String TAG = "BikeOnServiceOperationPanelPresenter";
    private static final int BUSINESS_TYPE = 1;
    private static final int LOADING_DIALOG_ID = 2;
    /**
     * Flow type from the last remaining-count response; the dialog's positive button and
     * submitLockFailReport both read it, so it must be set before the dialog is shown.
     */
    private int flowType;

    /**
     * Riding view model shared through the activity; finishOrder posts the refreshed order into
     * its live data.
     */
    private RideHTWRidingViewModel ridingViewModel;

    public BikeOnServiceOperationPanelPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent onCreate has already applied the status, and sets the two default
        // operations directly on the view without the filter hooks of showOperations.
        addDefaultOperations();
        ridingViewModel = ViewModelGenerator.getViewModel(getActivity(), RideHTWRidingViewModel.class);
        addRidingAnalysis();
    }

    private void addRidingAnalysis() {
        AnalysisUtil.event("bicy_p_riding_sw")
                .add("business_type", BUSINESS_TYPE)
                .send(context);
    }

    private void addDefaultOperations() {
        List<Operation> operations = new ArrayList<>();
        operations.add(BikeOperation.reportFault);
        operations.add(BikeOperation.cannotEndService);
        view.updateOperations(operations);
    }

    @Override
    public void onItemClick(Operation operation, boolean fromUser) {
        super.onItemClick(operation, fromUser);
        // Operations are compared by reference to the shared instances, so a separate operation
        // object with the same code would match neither branch.
        if (operation == BikeOperation.cannotEndService) {
            AnalysisUtil.event("bicy_p_riding_lockAnomaly_ck")
                    .add("business_type", BUSINESS_TYPE)
                    .send(context);
            // In a city with the blue-spike area on, the fixed-spot check must pass before the
            // lock-fail flow may start.
            if (RideCityConfigManager.getInstance().isBlueSpikeAreaSwitchOn(context)) {
                checkFixedSpotParking();
            } else {
                queryLockFailReportCount();
            }
        } else if (operation == BikeOperation.reportFault) {
            // With no current order the repair page is skipped, but the click event is still sent.
            HTOrder orderInProgress = BikeOrderManager.getInstance().getCurrentOrder();
            if (orderInProgress != null) {
                WebViewModel webViewModel = new WebViewModel();
                // Builds the repair URL from the bike id, the order id as a string, the tag broken
                // and type 3; the waiting panel fills the same slot with 1, 2, 5 or 0.
                webViewModel.url = HtwUrls
                        .buildRepairUrl(orderInProgress.bikeId, orderInProgress.getOrderIdString(), "broken", 3);
                BizRouter.getInstance().showWebPage(WebViewUtil.getBundle(webViewModel.url));
            }
            AnalysisUtil.event("bicy_p_riding_repair_ck")
                    .add("business_type", BUSINESS_TYPE)
                    .send(context);
        }
    }

    private void showLoadingDialog() {
        // Not cancelable, so it stays up until a callback dismisses the same id.
        LoadingDialogInfo loadingDialogInfo = new LoadingDialogInfo(LOADING_DIALOG_ID);
        loadingDialogInfo.setMessage(context.getString(R.string.comp_loading_with_ellipsis));
        loadingDialogInfo.setCancelable(false);
        showDialog(loadingDialogInfo);
    }

    /**
     * 检查是否在定点停车区域内，如果在，则不能手动结束订单
     */
    private void checkFixedSpotParking() {
        showLoadingDialog();
        // The request carries business type 1, the city of the current location and the current
        // order's lock type.
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        RideIsInFixedSpotParkingAreaReq req = new RideIsInFixedSpotParkingAreaReq();
        req.bizType = 1;
        req.cityId = mapService.getLocation().cityId;
        req.lockType = BikeOrderManager.getInstance().getCurrentOrder().lockType;
        HttpManager.getInstance().request(req, new HttpCallback<RideIsInFixedSpotParkingAreaResult>() {

            @Override
            public void onSuccess(RideIsInFixedSpotParkingAreaResult result) {
                dismissDialog(LOADING_DIALOG_ID);
                // A value of 1 means the rider is inside a fixed-spot area, and manual ending is
                // refused with a toast; any other value goes on to the count query, which opens
                // its own loading dialog.
                if (result.isInParkingArea == 1) {
                    showErrorToast(context.getString(R.string.ride_this_area_need_parking_in_spot_can_not_end_service_manual));
                } else {
                    queryLockFailReportCount();
                }
            }

            @Override
            public void onFail(int netError, String error) {
                dismissDialog(LOADING_DIALOG_ID);
                // An empty error text falls back to the generic lock-fail error string inside
                // showErrorToast.
                showErrorToast(error);
            }
        });
    }

    /**
     * 查询还可以上传几次开锁失败
     */
    private void queryLockFailReportCount() {
        showLoadingDialog();
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        LockFailReportCountRemainReq req = new LockFailReportCountRemainReq();
        req.statsType = 3;
        req.cityId = mapService.getLocation().cityId;
        req.lockType = BikeOrderManager.getInstance().getCurrentOrder().lockType;
        HttpManager.getInstance().request(req, new HttpCallback<LockFailReportCountRemainResponse>() {

            @Override
            public void onSuccess(LockFailReportCountRemainResponse response) {
                // Stored before the dialog is built, so the positive button and a later submit
                // read this response's flow type.
                flowType = response.flowType;
                dismissDialog(LOADING_DIALOG_ID);
                // Inside showLockFailDialog, an empty title or message from the server is replaced
                // with a local default.
                showLockFailDialog(response.title, response.message);
            }

            @Override
            public void onFail(int netError, String error) {
                dismissDialog(LOADING_DIALOG_ID);
                showErrorToast(error);
            }
        });
    }

    private void showLockFailDialog(String title, String message) {
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.comp_lock_fail_confirm_dialog_title);
        }
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.comp_lock_fail_report_tips);
        }
        // Not cancellable, so the rider has to press confirm or cancel; both buttons return true
        // and send the same click event, with type 2 for confirm and 1 for cancel.
        DialogInfo dialogInfo = new DialogInfo.Builder(context)
                .setTitle(title)
                .setContent(message)
                .setCancellable(false)
                .setPositive(context.getString(R.string.comp_confirm))
                .setNegative(context.getString(R.string.comp_cancel))
                .setListener(new SimpleDialogListener() {

                    @Override
                    public boolean onPositiveClick() {
                        Bundle params = new Bundle();
                        // The flow type goes into the bundle, so the report page receives the
                        // value the server returned.
                        params.putInt("lock_fail_report_flowtype", flowType);
                        // FLOWTYPE_OLD and FLOWTYPE_SELECT open the same report page;
                        // FLOWTYPE_END_DERICTLY submits the report and ends the order here, and
                        // any other value only sends the event.
                        switch (LockFailReportCountRemainResponse.FlowType.fromValue(flowType)) {
                            case FLOWTYPE_OLD:
                                //跳转老的上报页
                                RideRouter.getInstance().openPageWithBundle(getPageSwitcher(), "ride_old_lock_fail_report", params);
                                break;
                            case FLOWTYPE_END_DERICTLY:
                                //直接结束订单，并上报开锁失败
                                submitLockFailReport();
                                break;
                            case FLOWTYPE_SELECT:
                                //跳转老的上报页
                                RideRouter.getInstance().openPageWithBundle(getPageSwitcher(), "ride_old_lock_fail_report", params);
                                break;
                            default:
                                break;
                        }
                        AnalysisUtil.event("bicy_p_riding_lockAnomaly_popup_ck")
                                .add("business_type", BUSINESS_TYPE)
                                .add("type", 2)
                                .send(context);
                        return true;
                    }

                    @Override
                    public boolean onNegativeClick() {
                        AnalysisUtil.event("bicy_p_riding_lockAnomaly_popup_ck")
                                .add("business_type", BUSINESS_TYPE)
                                .add("type", 1)
                                .send(context);
                        return true;
                    }
                })
                .build();
        // The alert is shown through the host fragment's fragment manager with an empty tag, and
        // the show event is sent right after.
        ServiceManager.getInstance().getService(context, DialogService.class)
                .createDialog(context, DialogType.Alert, dialogInfo)
                .show(getHostFragment().getFragmentManager(), "");
        AnalysisUtil.event("bicy_p_riding_lockAnomaly_popup_sw")
                .add("business_type", BUSINESS_TYPE)
                .send(context);
    }

    private void showErrorToast(String error) {
        // An empty or null error text is replaced by the generic lock-fail error string, so the
        // toast always has a message.
        String toast = TextUtils.isEmpty(error) ? context.getString(R.string.comp_lock_fail_confirm_error) : error;
        showToast(new ToastHandler.ToastInfo().setType(ToastHandler.ToastType.ERROR).setMessage(toast));
    }

    private void showSuccessToast(String message) {
        showToast(new ToastHandler.ToastInfo().setType(ToastHandler.ToastType.COMPLETE).setMessage(message));
    }

    /**
     * 提交上报开锁失败的请求
     */
    private void submitLockFailReport() {
        // Opens the loading dialog that finishOrder's callbacks later dismiss; it stays up through
        // both the report request and the finish call.
        showDialog(new LoadingDialogInfo(LOADING_DIALOG_ID)
                .setMessage(context.getString(R.string.comp_loading_with_ellipsis))
                .setCancelable(false));
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        LockFailReportReq req = new LockFailReportReq();
        HTOrder order = BikeOrderManager.getInstance().getCurrentOrder();
        req.orderId = order.orderId;
        try {
            // A bike id that is not a number is only logged, so the report is still sent without a
            // parsed vehicle id.
            req.vehicleId = Long.parseLong(order.bikeId);
        } catch (Exception e) {
            LogHelper.error(TAG, e.toString());
        }
        req.lng = mapService.getLocation().longitude;
        req.lat = mapService.getLocation().latitude;
        req.flowType = flowType;
        // Success and failure both go on to finishOrder, so a failed report never blocks ending
        // the order.
        HttpManager.getInstance().request(req, new HttpCallback<LockFailReportResponse>() {

            @Override
            public void onSuccess(LockFailReportResponse response) {
                finishOrder();
            }

            @Override
            public void onFail(int netError, String error) {
                finishOrder();
            }
        });
    }


    private void finishOrder() {
        // Ends the current order through the order manager; each of the three callback outcomes
        // below first dismisses the loading dialog that submitLockFailReport opened.
        BikeOrderManager.getInstance().finishOrder(context, BikeOrderManager.getInstance().getOrderId(), new BikeOrderManager.FinishOrderCallback() {

            @Override
            public void onFail(int errCode, String message) {
                dismissDialog(LOADING_DIALOG_ID);
                // A state change reported by the server means the page is stale, so it goes back
                // to the root page after the toast.
                if (errCode == HTWConstant.ErrorCode.ORDER_STATE_CHANGED) {
                    showErrorToast(message);
                    goBackRoot();
                } else if (errCode == HTWConstant.ErrorCode.ORDER_UNPAID) {
                    BikeOrderManager.getInstance().getOutTradeId(BikeOrderManager.getInstance().getOrderId(), new BikeOrderManager.OutTradeIdCallBack() {

                        @Override
                        public void onSuccess(String outTradeId) {
                            showSuccessToast(context.getString(R.string.comp_lock_fail_submit_success));
                            view.getView().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    goHome();
                                }
                            }, 2000);
                        }

                        @Override
                        public void onFail(int errNo, String error) {
                            // The same state-change rule applies here: a toast, then the root
                            // page; any other error shows the submit-failed message.
                            if (errNo == HTWConstant.ErrorCode.ORDER_STATE_CHANGED) {
                                showErrorToast(error);
                                goBackRoot();
                            } else {
                                showErrorToast(context.getString(R.string.comp_lock_fail_submit_failed));
                            }
                        }
                    });
                } else {
                    // Any other finish error shows the submit-failed toast and stays on this page.
                    showErrorToast(context.getString(R.string.comp_lock_fail_submit_failed));
                }
            }

            @Override
            public void onOutTradeIdGet(HTOrder order) {
                dismissDialog(LOADING_DIALOG_ID);
                showSuccessToast(context.getString(R.string.comp_lock_fail_submit_success));
                // Posted on the panel view, so the home page opens on the view's thread after 2000
                // ms.
                view.getView().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        goHome();
                    }
                }, 2000);
            }

            @Override
            public void onSucceed() {
                dismissDialog(LOADING_DIALOG_ID);
                // Once the finish is accepted, the latest status goes to the shared live data; a
                // failed query is ignored.
                BikeOrderManager.getInstance().requestOrderStatus(BikeOrderManager.getInstance().getOrderId(), new BikeOrderManager.StatusCallback() {

                    @Override
                    public void onOrderStatusGet(HTOrder order) {
                        // postValue delivers the order to the live data observers on the main
                        // thread, whatever thread this callback runs on.
                        ridingViewModel.getOrderLiveData().postValue(order);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        }, 21);
    }

    private void goHome() {
        BizRouter.getInstance().showHomePage();
    }

    @Override
    protected void applyStatus(int status) {

    }
}
