/*
 * Runs the lock-failure report page for the current ride. It loads the order's bike number and
 * location into the view, lets the user pick a reason and attach photos, sends the report, then
 * asks the order manager to finish the order. Each photo goes through a permission check, an image
 * request and an upload, passed as LiveData messages to the three observers; imageMap,
 * pendingIndex and pendingSubmit carry state between these steps. submit opens a loading dialog
 * with id 1. That dialog stays up until the finish result, or the status polling after it, decides
 * whether the page closes, returns to the root or shows a failure.
 */
package com.didi.bike.component.lockfailreport.presenter;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.didi.bike.R;
import com.didi.bike.component.lockfailreport.model.ForgotLockConfig;
import com.didi.bike.component.lockfailreport.view.ILockFailReportView;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.helper.LogHelper;
import com.didi.bike.services.polling.PollingService;
import com.didi.bike.services.polling.PollingTask;
import com.didi.bike.widget.ReasonListView;
import com.didi.common.map.model.LatLng;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.LoadingDialogInfo;
import com.didi.sdk.store.FetchCallback;
import com.quavinex.blackhorse.baseservice.dialog.DialogInfo;
import com.quavinex.blackhorse.baseservice.dialog.DialogService;
import com.quavinex.blackhorse.baseservice.dialog.DialogType;
import com.quavinex.blackhorse.baseservice.dialog.SimpleDialogListener;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureLocationStore;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureParam;
import com.quavinex.blackhorse.baseservice.impl.map.poisearch.ReverseResult;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.base.ViewModelGenerator;
import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.common.apollo.feature.HTWStringConfigApolloFeature;
import com.quavinex.blackhorse.biz.constant.htw.HTWConstant;
import com.quavinex.blackhorse.biz.imageselect.ImageSelectViewModel;
import com.quavinex.blackhorse.biz.permission.PermissionViewModel;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.data.imageselect.ImageRequestInfo;
import com.quavinex.blackhorse.data.imageselect.ImageSelectedInfo;
import com.quavinex.blackhorse.data.imageselect.ImageUploadInfo;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportCountRemainResponse;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportReq;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportResponse;
import com.quavinex.blackhorse.data.permission.PermissionCheckInfo;
import com.quavinex.blackhorse.data.permission.PermissionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RideLockFailReportPresenter extends
        AbsLockFailReportPresenter {
    /**
     * Log tag, used when the order's bike number cannot be parsed.
     */
    private static final String TAG = "RideLockFailReportPresenter";
    /**
     * The request path for an image is this prefix plus the view slot, so slot 2 becomes
     * "LockFailReportImage_2" and parseImageIndex turns it back into 2.
     */
    private static final String IMAGE_KEY_PREFIX = "LockFailReportImage_";
    /**
     * Request code for the image preview screen; onActivityResult ignores results with any other
     * code.
     */
    private static final int REQUEST_CODE_IMAGE = 3;
    private static final int DEFAULT_VALUE = 1;
    /**
     * Name under which pollingTask is started in onSucceed and stopped on each path that ends
     * polling.
     */
    private static final String POLLING_TAG = "TAG";

    private ImageSelectViewModel imageSelectViewModel;
    private PermissionViewModel permissionViewModel;

    /**
     * Text the user typed, read from the view only when the report is built.
     */
    private String manualLocation;
    /**
     * Reverse-geocoded address; set only when the lookup returns a display name, otherwise it
     * stays null and is sent that way.
     */
    private String autoLocation;
    private long orderId;
    /**
     * Stays at its default 0 when the order's bike number is not a valid long, and the view then
     * shows 0 after the label.
     */
    private long bikeId;
    /**
     * Position of the vehicle from the order, or of the device when the order's coordinates are
     * not both positive; sent as the report's lat and lng.
     */
    private LatLng location;
    /**
     * Maps the local path of each selected image to its upload token, which is null until that
     * upload finishes; null tokens are skipped both when deciding whether to send and when
     * building the image list.
     */
    private HashMap<String, String> imageMap;
    /**
     * Set by submit and cleared by doSubmitReport; while it is true, a finished upload sends the
     * report.
     */
    private boolean pendingSubmit = false;
    /**
     * View slot of the last add or preview action, -1 before either; the permission result and the
     * preview result both act on this slot.
     */
    private int pendingIndex = -1;

    // 默认值
    private int reasonType = -1;

    /**
     * State 1 records the new image and shows it in its slot; states 2 and 3 only show the
     * storage-permission or upload-failed message; any other state does nothing.
     */
    private Observer<ImageSelectedInfo> imageSelectedObserver = new Observer<ImageSelectedInfo>() {
        @Override
        public void onChanged(@Nullable ImageSelectedInfo imageSelectedInfo) {
            if (imageSelectedInfo == null) {
                return;
            }
            switch (imageSelectedInfo.state) {
                case 1:
                    // 预设存入数据，等待上传结果
                    imageMap.put(imageSelectedInfo.localPath, null);
                    // filePath carries the key built from pendingIndex in permissionObserver,
                    // which gives back the slot; the map entry is keyed by localPath instead, with
                    // a null token until the upload reports.
                    view.setImage(parseImageIndex(imageSelectedInfo.filePath), imageSelectedInfo);
                    break;
                case 2:
                    showErrorToast(
                            context.getString(R.string.comp_image_upload_storage_permission));
                    break;
                case 3:
                    showErrorToast(
                            context.getString(R.string.comp_image_upload_failed));
                    break;
            }
        }
    };

    /**
     * Ignores uploads whose key is not in imageMap, so only images recorded by
     * imageSelectedObserver and not removed since can get a token.
     */
    private Observer<ImageUploadInfo> imageUploadObserver = new Observer<ImageUploadInfo>() {
        @Override
        public void onChanged(@Nullable ImageUploadInfo uploadInfo) {
            if (uploadInfo == null) {
                return;
            }
            if (imageMap.containsKey(uploadInfo.uploadKey)) {
                imageMap.put(uploadInfo.uploadKey, uploadInfo.uploadToken);
                // While a submit is pending, the first finished upload triggers doSubmitReport once.
                if (pendingSubmit) {
                    // 上传结束时如果当前处于等待状态，直接提交
                    doSubmitReport();
                }
            }
        }
    };

    /**
     * Continues onImageAdd after the storage check: only resultCode 4, the same value
     * requestStoragePermission sends as checkType, together with resultCount 2 leads to an image
     * request; any other result ends the add with no message.
     */
    private Observer<PermissionResult> permissionObserver = new Observer<PermissionResult>() {
        @Override
        public void onChanged(@Nullable PermissionResult permissionResult) {
            if (permissionResult == null) {
                return;
            }
            if (permissionResult.resultCode == 4
                    && permissionResult.resultCount == 2) {
                // 获取图片
                ImageRequestInfo requestInfo = new ImageRequestInfo();
                // Putting the slot index in the path lets the selected-image result be placed back
                // into the same slot.
                requestInfo.filePath = buildImageKey(pendingIndex);
                // The requested size is taken from the view's image slot.
                requestInfo.width = view.getImageWidth();
                requestInfo.height = view.getImageHeight();
                imageSelectViewModel.getRequestLiveData().postValue(requestInfo);
            }
        }
    };

    /**
     * Delay before the next status poll. getInterval returns the current value and then doubles
     * it, giving 1000, 2000, 4000, 8000 ms and so on; onSucceed resets it together with pollCount.
     */
    private int pollingInterval = 1000;
    private int pollCount = 0;
    /**
     * A still-riding or failed status ends polling only once pollCount is above this value.
     */
    private final int MAX_POLL_COUNT = 4;

    /**
     * Passed in by the caller. The select flow shows the reason list, lets reasons 0 and 1 skip
     * images and sends reasonType in the request.
     */
    private int  flowType;

    /**
     * Runs after a finish was accepted and checks whether the order has left Riding. A later state
     * stops polling and fetches the trade id, which decides between a success toast followed by
     * closing the page and a server-error toast. A still-riding order or a failed status request
     * waits for the next poll until the limit is passed. Each path that ends polling dismisses the
     * loading dialog with id 1.
     */
    private PollingTask pollingTask = new PollingTask() {
        @Override
        public long getInterval() {
            pollCount++;
            int ret = pollingInterval;
            // Because the value is doubled after it is read, the first wait is 1000 ms and the
            // fifth is 16000 ms.
            pollingInterval *= 2;
            return ret;
        }

        @Override
        public void run() {
            // Uses the manager's current order id, not the orderId field set in initOrderInfo.
            final long orderId = BikeOrderManager.getInstance().getCurrentOrderId();
            BikeOrderManager.getInstance().requestOrderStatus(orderId, new BikeOrderManager.StatusCallback() {
                @Override
                public void onOrderStatusGet(HTOrder order) {
                    // Any State constant declared after Riding counts as a left ride, so this test
                    // depends on the enum's declaration order.
                    if (order.getState().ordinal() > State.Riding.ordinal()) {
                        // Stopped before the trade id lookup, so the outcome of that lookup
                        // decides what the page does next.
                        PollingService.getInstance().stop(POLLING_TAG);
                        BikeOrderManager.getInstance().getOutTradeId(orderId, new BikeOrderManager.OutTradeIdCallBack() {
                            @Override
                            public void onSuccess(String outTradeId) {
                                dismissDialog(1);
                                showToast(new ToastHandler.ToastInfo()
                                        .setType(ToastHandler.ToastType.COMPLETE)
                                        .setMessage(context.getString(
                                                R.string.comp_lock_fail_submit_success))
                                        .setDuration(0));
                                // The 1500 ms delay keeps the success toast visible before the
                                // page closes.
                                view.getView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finishPage();
                                    }
                                }, 1500);
                            }

                            @Override
                            public void onFail(int errCode, String errMsg) {
                                dismissDialog(1);
                                PollingService.getInstance().stop(POLLING_TAG);
                                showToast(new ToastHandler.ToastInfo()
                                        .setType(ToastHandler.ToastType.COMPLETE)
                                        .setMessage(context.getString(R.string.comp_server_error))
                                        .setDuration(1));
                            }
                        });
                    } else {
                        // Polling gives up only after pollCount exceeds MAX_POLL_COUNT, so a ride
                        // still in progress is retried until getInterval has been called five
                        // times.
                        if (pollCount > MAX_POLL_COUNT) {
                            dismissDialog(1);
                            PollingService.getInstance().stop(POLLING_TAG);
                            showToast(new ToastHandler.ToastInfo()
                                    .setType(ToastHandler.ToastType.COMPLETE)
                                    .setMessage(context.getString(R.string.comp_server_error))
                                    .setDuration(1));
                        }
                    }
                }

                @Override
                public void onFail() {
                    if (pollCount > MAX_POLL_COUNT) {
                        dismissDialog(1);
                        PollingService.getInstance().stop(POLLING_TAG);
                        showToast(new ToastHandler.ToastInfo()
                                .setType(ToastHandler.ToastType.COMPLETE)
                                .setMessage(context.getString(R.string.comp_server_error))
                                .setDuration(1));
                    }
                }
            });
        }
    };

    /**
     * flowType is fixed for the presenter's whole life and is compared with FLOWTYPE_SELECT in
     * onCreate, onConfirm, shouldWaitForUpload and doSubmitReport.
     */
    public RideLockFailReportPresenter(Context context, int flowType) {
        super(context);
        this.flowType = flowType;
    }

    /**
     * Loads the order info, then creates imageMap before the observers are registered, because
     * imageSelectedObserver and imageUploadObserver write to it. The reason list is built only in
     * the select flow.
     */
    @Override
    protected void onCreate(Bundle arguments) {
        super.onCreate(arguments);

        initOrderInfo();
        imageMap = new HashMap<>();

        imageSelectViewModel = ViewModelGenerator
                .getViewModel(getLifecycleOwner(), ImageSelectViewModel.class);
        imageSelectViewModel.getSelectedLiveData()
                .observe(getLifecycleOwner(), imageSelectedObserver);
        imageSelectViewModel.getUploadLiveData()
                .observe(getLifecycleOwner(), imageUploadObserver);

        permissionViewModel = ViewModelGenerator
                .getViewModel(getLifecycleOwner(), PermissionViewModel.class);
        permissionViewModel.getResultLiveData().observe(getLifecycleOwner(), permissionObserver);

        if ( flowType == LockFailReportCountRemainResponse.FlowType.FLOWTYPE_SELECT.getType()) {
            // The reasons are listed in this order, but their codes are 0, 2, 3, 1; onConfirm,
            // shouldWaitForUpload and doSubmitReport go by the code, not by the position.
            List<ReasonListView.ReasonItem> reasons = new ArrayList<>(4);
            reasons.add(new ReasonListView.ReasonItem(context.getString(R.string.comp_lock_forget_lock),
                    context.getString(
                            R.string.comp_lock_rember_lock), 0));
            reasons.add(new ReasonListView.ReasonItem(context.getString(R.string.comp_lock_lockfail),
                    context.getString(
                            R.string.comp_lock_focus_keyhole), 2));
            reasons.add(new ReasonListView.ReasonItem(context.getString(R.string.comp_lock_openfail),
                    "", 3));
            reasons.add(new ReasonListView.ReasonItem(context.getString(R.string.comp_lock_lock_notend),
                    context.getString(
                            R.string.comp_lock_confirm_locked), 1));
            view.setReasons(reasons);
        }

        // Page-show analytics event, sent in either flow.
        AnalysisUtil.event("bicy_p_lockAnomaly_detail_sw").addParams("business_type", 1).send(context);
    }

    /**
     * Posts a storage check of type 4. The answer arrives through permissionObserver, not as a
     * return value.
     */
    private void requestStoragePermission() {
        PermissionCheckInfo checkInfo = new PermissionCheckInfo();
        checkInfo.checkType = 4;
        checkInfo.checkMessage = context.getString(R.string.comp_permission_storage_title);
        checkInfo.checkCode = context.getString(R.string.comp_permission_storage_message);
        permissionViewModel.getCheckInfoLiveData().postValue(checkInfo);
    }

    /**
     * Only records the slot and starts the permission check; the image request itself is posted
     * from permissionObserver once the check passes.
     */
    @Override
    public void onImageAdd(int index) {
        pendingIndex = index;
        requestStoragePermission();
    }

    /**
     * The preview screen can delete the image, and onActivityResult then clears slot pendingIndex.
     * If no preview intent can be built, nothing happens.
     */
    @Override
    public void onImagePreview(int index, String path) {
        pendingIndex = index;
        Intent intent = BizRouter.getInstance().newImagePreviewActivity(context);
        if (intent != null) {
            intent.putExtra("key_image_path", path);
            startActivityForResult(intent, REQUEST_CODE_IMAGE);
        }
    }

    /**
     * In the select flow, reason 0 asks for confirmation first and only a positive click submits;
     * every other case submits at once. The click event logs the current reasonType, which is -1
     * if no reason was picked.
     */
    @Override
    public void onConfirm() {
        if ( flowType == LockFailReportCountRemainResponse.FlowType.FLOWTYPE_SELECT.getType()) {
            if (reasonType == 0) {
                showForgotLockDialog();
            } else {
                submit();
            }
        } else {
            submit();
        }
        AnalysisUtil.event("bicy_p_lockAnomaly_detail_ck").addParams("business_type", 1).addParams("reason", reasonType).send(context);
    }

    @Override
    public void onReasonSelected(int reason) {
        reasonType = reason;
    }

    /**
     * Only an OK preview result that reports a deletion changes anything. The view slot comes from
     * pendingIndex and the map entry from the returned path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_IMAGE) {
            if (data.getBooleanExtra("key_image_delete", false)) {
                String path = data.getStringExtra("key_image_path");
                view.removeImage(pendingIndex);
                imageMap.remove(path);
            }
        }
    }

    /**
     * The remote config replaces the built-in title and content only when both are non-empty, so a
     * half-filled config keeps both defaults. The dialog cannot be cancelled; confirm submits, and
     * cancel leaves the report unsent.
     */
    private void showForgotLockDialog() {
        ForgotLockConfig config = BikeApollo.getFeature(HTWStringConfigApolloFeature.class).getConfig("exceptionEndConfig", ForgotLockConfig.class);
        String title = context.getString(R.string.comp_lock_fail_forgot_lock_title);
        String content = context.getString(R.string.comp_lock_fail_forgot_lock_content);
        if (config != null && !TextUtils.isEmpty(config.alertTitle) && !TextUtils.isEmpty(config.alertContent)) {
            title = config.alertTitle;
            content = config.alertContent;
        }
        DialogInfo dialogInfo = new DialogInfo.Builder(context)
                .setTitle(title)
                .setContent(content)
                .setCancellable(false)
                .setPositive(context.getString(R.string.comp_ensure))
                .setNegative(context.getString(R.string.comp_cancel))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick() {
                        submit();
                        return true;
                    }

                    @Override
                    public boolean onNegativeClick() {
                        return true;
                    }
                }).build();
        ServiceManager.getInstance().getService(context, DialogService.class)
                .createDialog(context, DialogType.Alert, dialogInfo)
                .show(getHost().getFragmentManager(), "");
    }

    /**
     * Reads the manager's current order once at creation and fills orderId, bikeId and location
     * for the request. Coordinates count as usable only when both are above zero, so a zero or
     * negative value falls back to the device position. The address lookup runs only for usable
     * coordinates; otherwise the view shows the generic current-location text.
     */
    private void initOrderInfo() {
        HTOrder order = BikeOrderManager.getInstance().getCurrentOrder();

        // orderId
        orderId = order.orderId;
        // bikeId
        try {
            // On a non-numeric bike number the exception is only logged, and bikeId keeps its
            // default 0, which the next line shows.
            this.bikeId = Long.parseLong(order.bikeId);
        } catch (NumberFormatException ex) {
            LogHelper.error(TAG, ex.toString());
        }
        view.setBikeId(context.getString(R.string.comp_lock_fail_bike_number) + this.bikeId);

        // Location
        if (order.vehicleLat > 0 && order.vehicleLng > 0) {
            location = new LatLng(order.vehicleLat, order.vehicleLng);
        } else {
            MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
            location = new LatLng(mapService.getLocation().latitude, mapService.getLocation().longitude);
        }

        // get address
        if (location.latitude > 0 && location.longitude > 0) {
            DepartureParam departureParam = new DepartureParam();
            departureParam.context = context;
            LatLng param = new LatLng(location.latitude, location.longitude);
            // The reverse lookup answers asynchronously; until it does, autoLocation is null, and
            // a report sent before then carries no auto location.
            DepartureLocationStore.getInstance().fetchLocation(departureParam, param, null,
                    new FetchCallback<ReverseResult>() {
                        @Override
                        public void onSuccess(ReverseResult reverseResult) {
                            // If any part of the result is missing, the view falls back to the
                            // generic text and autoLocation is left unset.
                            if (reverseResult == null || reverseResult
                                    .getDepartureAddress() == null || TextUtils
                                    .isEmpty(reverseResult.getDepartureAddress().displayName)) {
                                view.setCurrentLocation(context
                                        .getString(R.string.comp_lock_fail_current_location));
                                return;
                            }
                            autoLocation = reverseResult.getDepartureAddress().displayName;
                            view.setCurrentLocation(autoLocation);
                        }

                        @Override
                        public void onFail(int errNo) {
                            view.setCurrentLocation(context
                                    .getString(R.string.comp_lock_fail_current_location));
                        }
                    });
        } else {
            view.setCurrentLocation(context.getString(R.string.comp_lock_fail_current_location));
        }
    }

    private String buildImageKey(int index) {
        return IMAGE_KEY_PREFIX + index;
    }

    /**
     * Reverses buildImageKey. If no integer follows the prefix, Integer.parseInt throws
     * NumberFormatException; a key shorter than the prefix makes substring throw.
     */
    private int parseImageIndex(String key) {
        return Integer.parseInt(key.substring(IMAGE_KEY_PREFIX.length()));
    }

    /**
     * Shows the loading dialog with id 1, which the finish and polling callbacks later dismiss,
     * and marks the submit as pending. If shouldWaitForUpload returns true the report goes out
     * now; otherwise it waits until imageUploadObserver receives a token.
     */
    private void submit() {
        LoadingDialogInfo loadingDialogInfo = new LoadingDialogInfo(1);
        loadingDialogInfo.setCancelable(false);
        loadingDialogInfo.setMessage(context.getString(R.string.comp_loading));
        showDialog(loadingDialogInfo);
        pendingSubmit = true;
        if (shouldWaitForUpload()) {
            doSubmitReport();
        }
    }

    /**
     * Returns true when the report can be sent now, whatever the name suggests. In the select
     * flow, reasons 0 and 1 send without images; otherwise at least one image must hold a token.
     * Example: {a: null, b: "t"} gives true, while an empty map or {a: null} gives false.
     */
    private boolean shouldWaitForUpload() {
        if ( flowType == LockFailReportCountRemainResponse.FlowType.FLOWTYPE_SELECT.getType() &&
                (reasonType == 0 || reasonType == 1)) {
            return true;
        }
        // 任一图片已上传完成即可提交
        for (String key : imageMap.keySet()) {
            if (imageMap.get(key) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the report from the fields set in initOrderInfo, the chosen reason, the uploaded
     * image tokens and the typed location, then sends it. The server's answer is not read: success
     * and failure both go on to finishOrderAndReport, so the order is finished either way.
     */
    private void doSubmitReport() {
        // Clears the pending flag, so later upload callbacks do not submit again.
        pendingSubmit = false;
        LockFailReportReq req = new LockFailReportReq();
        req.orderId = orderId;
        req.vehicleId = bikeId;
        req.lng = location.longitude;
        req.lat = location.latitude;
        req.autoLocation = autoLocation;
        req.flowType = flowType;

        // reasonType is sent only in the select flow and only once a reason was picked; otherwise
        // the request keeps its default value.
        if ( flowType == LockFailReportCountRemainResponse.FlowType.FLOWTYPE_SELECT.getType() &&
                reasonType >= 0) {
            req.reasonType = reasonType;
        }

        // Images are sent when no reason was picked or for reasons 2 and 3; reasons 0 and 1 send
        // none, even if some were uploaded. Tokens are joined with a leading comma that
        // substring(1) removes, so "t1" and "t2" give "t1,t2". The order follows HashMap
        // iteration, not slot order.
        if (reasonType < 0 || reasonType == 2 || reasonType == 3) {
            StringBuilder imageBuilder = new StringBuilder();
            for (String key : imageMap.keySet()) {
                String url = imageMap.get(key);
                if (!TextUtils.isEmpty(url)) {
                    imageBuilder.append(",");
                    imageBuilder.append(url);
                }
            }
            if (imageBuilder.length() > 0) {
                req.imgs = imageBuilder.substring(1);
            }
        }

        // Read at send time, so text typed while an upload was still pending is included.
        manualLocation = view.getLocationInput();
        if (!TextUtils.isEmpty(manualLocation)) {
            req.manualLocation = manualLocation;
        }

        HttpManager.getInstance().request(req, new HttpCallback<LockFailReportResponse>() {
            @Override
            public void onSuccess(LockFailReportResponse responseData) {
                finishOrderAndReport();
            }

            @Override
            public void onFail(int errNo, String httpError) {
                finishOrderAndReport();
            }
        });
    }

    /**
     * An empty message falls back to the comp_param_illegal string, so an error without text still
     * shows something.
     */
    private void showErrorToast(String errorMsg) {
        ToastHandler.ToastInfo toastInfo = new ToastHandler.ToastInfo();
        toastInfo.setDuration(1);
        toastInfo.setType(ToastHandler.ToastType.ERROR);
        if (TextUtils.isEmpty(errorMsg)) {
            toastInfo.setMessage(context.getString(R.string.comp_param_illegal));
        } else {
            toastInfo.setMessage(errorMsg);
        }
        showToast(toastInfo);
    }

    /**
     * The finish result decides the page outcome: an accepted finish starts status polling, the
     * finished order closes the page, and the order error codes either go back to the root page
     * or look up the finished order.
     */
    private void finishOrderAndReport() {
        // Finishes the manager's current order, not the orderId field. Each callback below either
        // dismisses the loading dialog or hands off to polling.
        BikeOrderManager.getInstance().finishOrder(context, BikeOrderManager.getInstance().getCurrentOrderId(),
                new BikeOrderManager.FinishOrderCallback() {
                    @Override
                    public void onFail(int errCodeNotCare, String errMsg) {
                        dismissDialog(1);
                        // For an invalid order, the server's own message is shown and the flow
                        // leaves through goBackRoot.
                        if (errCodeNotCare == HTWConstant.ErrorCode.ORDER_INVALID) {
                            showToast(new ToastHandler.ToastInfo()
                                    .setType(ToastHandler.ToastType.ERROR).setMessage(errMsg));
                            if (view == null || view.getView() == null) {
                                goBackRoot();
                            } else {
                                // The 2000 ms delay leaves the error toast visible before the
                                // page goes back to the root; without a view it goes at once.
                                view.getView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        goBackRoot();
                                    }
                                }, 2000);
                            }
                        } else if (errCodeNotCare == HTWConstant.ErrorCode.ORDER_FINISHED) {
                            // An already finished order counts as a success once its trade id is
                            // fetched; the loading dialog was already dismissed above.
                            BikeOrderManager.getInstance().getOutTradeId(BikeOrderManager.getInstance().getCurrentOrderId(),
                                    new BikeOrderManager.OutTradeIdCallBack() {
                                        @Override
                                        public void onSuccess(String finishedOrderId) {
                                            showToast(new ToastHandler.ToastInfo()
                                                    .setType(ToastHandler.ToastType.COMPLETE)
                                                    .setMessage(context.getString(
                                                            R.string.comp_lock_fail_submit_success))
                                                    .setDuration(0));
                                            view.getView().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finishPage();

                                                }
                                            }, 2000);
                                        }

                                        @Override
                                        public void onFail(int errCode, String errMsg) {
                                            // Unlike the outer branch, this goes through
                                            // showErrorToast, so an empty message still shows the
                                            // fallback text.
                                            if (errCode == HTWConstant.ErrorCode.ORDER_INVALID) {
                                                showErrorToast(errMsg);
                                                if (view == null || view.getView() == null) {
                                                    goBackRoot();
                                                } else {
                                                    view.getView().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            goBackRoot();
                                                        }
                                                    }, 2000);
                                                }
                                            } else {
                                                showToast(new ToastHandler.ToastInfo()
                                                        .setType(ToastHandler.ToastType.COMPLETE)
                                                        .setMessage(context.getString(
                                                                R.string.comp_lock_fail_submit_failed))
                                                        .setDuration(0));
                                            }
                                        }
                                    });
                        } else {
                            // Any other error code only shows the failure toast. The page stays
                            // open, and pendingSubmit is already false.
                            showToast(new ToastHandler.ToastInfo()
                                    .setType(ToastHandler.ToastType.COMPLETE)
                                    .setMessage(context.getString(R.string.comp_lock_fail_submit_failed))
                                    .setDuration(0));
                        }
                    }

                    @Override
                    public void onOutTradeIdGet(HTOrder HTOrder) {
                        dismissDialog(1);
                        showToast(new ToastHandler.ToastInfo()
                                .setType(ToastHandler.ToastType.COMPLETE)
                                .setMessage(context.getString(R.string.comp_lock_fail_submit_success))
                                .setDuration(0));
                        view.getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishPage();
                            }
                        }, 2000);
                    }

                    // The finish is accepted but the server has not settled the order yet, so the
                    // counters are reset and its state is polled until it leaves Riding or the poll
                    // limit is reached.
                    @Override
                    public void onSucceed() {
                        pollCount = 0;
                        pollingInterval = 1000;
                        PollingService.getInstance().start(POLLING_TAG, pollingTask);
                    }
                }, 21);
    }

    /**
     * Closes only this page through goBack, unlike goBackRoot, which is used for an invalid order.
     */
    private void finishPage() {
        goBack();
    }
}
