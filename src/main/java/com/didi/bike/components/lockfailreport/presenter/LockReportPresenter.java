/*
 * Drives the lock-failure report page: it fills the view with the current order's bike number and
 * location, tracks the photos picked and uploaded through shared view models, and sends a report
 * request when the user confirms. Each image slot has a "LockFailReportImage_<index>" key in
 * imagePaths, whose value stays null until the upload observer stores the uploaded path; a confirm
 * made before any photo is ready is held by the submitting flag. After the report, whatever its
 * outcome, an order finish request is made and, if it succeeds, retryTask polls the order state
 * with doubling delays. Once the order is past riding, the trade id is fetched and the user goes
 * to the poor-exp reduction page or, two seconds later, to payment.
 */
package com.didi.bike.components.lockfailreport.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.ResultCallback;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.ammox.biz.location.CityInfo;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.location.LocationService;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.event.DelayedRunnable;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.base.intent.IntentHelper;
import com.didi.bike.bluetooth.lockkit.util.ThreadUtils;
import com.didi.bike.components.lockfailreport.model.AlertInfo;
import com.didi.bike.components.lockfailreport.view.LockReportView;
import com.didi.bike.components.lockfailreport.view.ReportListener;
import com.didi.bike.components.permission.model.PermissionStatus;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.config.StringConfig;
import com.didi.bike.htw.biz.imageselect.ImageSelectViewModel;
import com.didi.bike.htw.biz.permission.PermissionViewModel;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.biz.trace.TraceConstants;
import com.didi.bike.htw.data.common.DataHolder2;
import com.didi.bike.htw.data.info.ItemState;
import com.didi.bike.htw.data.info.LabelInfo;
import com.didi.bike.htw.data.info.PictureInfo;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.htw.data.unlock.LockFailReportCountRemainResponse;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportReq;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportResponse;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.bike.widget.ReasonListView;
import com.didi.bike.utils.ResourceUtils;
import com.didi.common.map.model.LatLng;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.data.reduction.RidePoorExpReduction;
import com.didi.ride.biz.data.reduction.RidePoorExpReductionReq;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.unifiedPay.component.model.PayParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives the view's ReportListener callbacks (image add and preview, reason choice, confirm,
 * back) and posts its results back through mView.
 */
public class LockReportPresenter extends IPresenter<LockReportView> implements ReportListener {
    /**
     * Passed to startActivityForResult in onPreviewImage; onActivityResult ignores every other
     * request code.
     */
    private static final int REQUEST_CODE_PREVIEW = 3;

    /**
     * 当前订单id
     */
    private long orderId;

    /**
     * 车辆id
     */
    private long vehicleId;

    /**
     * 上报求助原因类型，-1表示未选择
     * 0-忘记关锁
     * 1-车锁未关
     * 2-该车无法关锁
     * 3-该车无法开锁
     */
    private int reasonType = -1;

    /**
     * 当前流程类型
     */
    private int flowType;

    /**
     * 上报求救信息中位置信息
     */
    private String autoLocation;

    /**
     * 上报求救信息中人工输入的关锁位置信息
     */
    private String manualLocation;

    /**
     * 上报位置经纬度
     */
    private LatLng location;

    /**
     * Set by submit and cleared by reportLockFail, so a confirm sends at most one report even when
     * several uploads finish afterwards.
     */
    private boolean submitting = false;

    /**
     * Slot the user last tapped, -1 until then; it is shared by onAddImage and onPreviewImage, so
     * whichever ran last decides the slot used by the permission grant or by a preview deletion.
     */
    private int imageIndex = -1;

    /**
     * 图片上传信息集合
     */
    private HashMap<String, String> imagePaths;
    private ImageSelectViewModel imageSelectViewModel;
    private PermissionViewModel permissionViewModel;

    /**
     * Handles the picked image: a value of 1 in info.width registers the slot, while 2 and 3 only
     * show an error toast.
     */
    private Observer<PictureInfo> imageUploadObserver = new Observer<PictureInfo>() {
        @Override
        public void onChanged(PictureInfo pictureInfo) {
            handlePicture(pictureInfo);
        }

        void handlePicture(PictureInfo info) {
            if (info == null) {
                return;
            }

            switch (info.width) {
                case 1:
                    // Registers the key with a null path, which marks the upload as pending and
                    // lets imagePathObserver accept the path later.
                    imagePaths.put(info.description, null);
                    // info.title carries the slot key, so parseImageIndex turns it back into the
                    // slot number.
                    mView.setImage(parseImageIndex(info.title), info);
                    break;
                case 2:
                    showErrorToast(ResourceUtils.getString(mContext, R.string.ride_image_upload_storage_permission));
                    break;
                case 3:
                    showErrorToast(ResourceUtils.getString(mContext, R.string.ride_image_upload_failed));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives finished uploads: label.secondaryText is the image key and label.tertiaryText the
     * uploaded path.
     */
    private Observer<LabelInfo> imagePathObserver = new Observer<LabelInfo>() {
        @Override
        public void onChanged(LabelInfo label) {
            handleLabel(label);
        }

        void handleLabel(LabelInfo label) {
            if (label == null) {
                return;
            }

            // A path is stored only for keys that handlePicture registered, so a result for an
            // image already removed in onActivityResult is dropped.
            if (imagePaths.containsKey(label.secondaryText)) {
                imagePaths.put(label.secondaryText, label.tertiaryText);
                // If the user pressed confirm before any image was ready, the first finished
                // upload sends the report. reportLockFail clears submitting, so later uploads do
                // not send it again.
                if (submitting) {
                    reportLockFail();
                }
            }
        }
    };

    /**
     * Answers the storage permission request that onAddImage posts; only a reply with code 4 and
     * state 2 opens the album.
     */
    private Observer<PermissionStatus> permissionObserver = new Observer<PermissionStatus>() {
        @Override
        public void onChanged(PermissionStatus status) {
            handlePermission(status);
        }

        void handlePermission(PermissionStatus status) {
            if (status == null) {
                return;
            }

            if (status.code == 4 && status.state == 2) {
                ItemState item = new ItemState();
                // The key built from imageIndex is how the picked image is matched to the slot the
                // user tapped.
                item.label = buildImageKey(imageIndex);
                item.selected = false;
                // The view's image height and width are passed in count and index as they stand.
                item.count = mView.getImageHeight();
                item.index = mView.getImageWidth();

                imageSelectViewModel.getAlbumLiveData().postValue(item);
            }
        }
    };

    /* 重试逻辑 */
    private int retryInterval = 1000;
    private int retryCount = 0;
    private final int maxRetryCount = 4;
    /**
     * Polls the order after a successful finish request until it leaves the riding state or the
     * retries run out.
     */
    private DelayedRunnable retryTask = new DelayedRunnable() {
        @Override
        public long getDelay() {
            // Each getDelay call counts one attempt and doubles the interval for the next call, so
            // the delays returned are 1000, 2000, 4000, 8000 and 16000 ms; from the fifth call on,
            // retryCount is above maxRetryCount.
            retryCount++;
            int tempInterval = retryInterval;
            retryInterval = retryInterval * 2;
            return tempInterval;
        }

        @Override
        public void run() {
            final long orderId = OrderManager.getInstance().getCurrentOrderId();
            OrderManager.getInstance().queryOrderStatus(orderId, new OrderManager.OrderStatusCallback() {
                @Override
                public void onSuccess(HTOrder htOrder) {
                    // States ordered after Riding in the enum mean the order has ended, so polling
                    // stops and the flow moves on to payment.
                    if (htOrder.getRideState().ordinal() > State.Riding.ordinal()) {
                        // 移除重试任务
                        TechServices.getEventService().cancel("TAG");
                        // 获取TradeId
                        OrderManager.getInstance().fetchOutTradeId(orderId, new OrderManager.TradeIdCallback() {
                            @Override
                            public void onSuccess(String outTradeId) {
                                // Dialog 1 is the loading dialog that submit showed; it is closed
                                // on both outcomes of the trade id fetch.
                                dismissDialog(1);
                                showToast(new ToastHandler.Builder().setType(ToastHandler.ToastType.COMPLETE).setText(ResourceUtils.getString(mContext, R.string.ride_lock_fail_submit_success)).setDuration(0));
                                handlePoorExpReduction(outTradeId);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                dismissDialog(1);
                                TechServices.getEventService().cancel("TAG");
                                showToast(new ToastHandler.Builder().setType(ToastHandler.ToastType.COMPLETE).setText(ResourceUtils.getString(mContext, R.string.ride_bike_server_error)).setDuration(1));
                            }
                        });
                    } else if (retryCount > maxRetryCount) {
                        dismissDialog(1);
                        TechServices.getEventService().cancel("TAG");
                        showToast(new ToastHandler.Builder().setType(ToastHandler.ToastType.COMPLETE).setText(ResourceUtils.getString(mContext, R.string.ride_bike_server_error)).setDuration(1));
                    }
                }

                @Override
                public void onFail() {
                    // A failed query is treated like a still-riding order: it gives up only once
                    // the retry limit is passed.
                    if (retryCount > maxRetryCount) {
                        dismissDialog(1);
                        TechServices.getEventService().cancel("TAG");
                        showToast(new ToastHandler.Builder().setType(ToastHandler.ToastType.COMPLETE).setText(ResourceUtils.getString(mContext, R.string.ride_bike_server_error)).setDuration(1));
                    }
                }
            });
        }
    };

    public LockReportPresenter(Context context, int flowType) {
        super(context);
        this.flowType = flowType;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        // Runs first so the view shows the bike number and location, and so location is set before
        // any report can read it.
        initOrderAndLocation();

        // Must exist before the observers below are bound, because their callbacks write to this
        // map.
        imagePaths = new HashMap<>();

        imageSelectViewModel = ViewModelHelper.getViewModel(getHost(), ImageSelectViewModel.class);
        imageSelectViewModel.getImageLiveData().bindObserver(getLifecycleOwner(), imageUploadObserver);
        imageSelectViewModel.getUploadLiveData().bindObserver(getLifecycleOwner(), imagePathObserver);

        permissionViewModel = ViewModelHelper.getViewModel(getHost(), PermissionViewModel.class);
        permissionViewModel.getPermissionRequestLiveData().bindObserver(getLifecycleOwner(), permissionObserver);

        if (flowType == LockFailReportCountRemainResponse.FlowType.FLOWTYPE_SELECT.getType()) {
            // The third value of each item is its reasonType; the list is shown in the order 0, 2,
            // 3, 1, not in numeric order.
            List<ReasonListView.ReasonItem> data = new ArrayList<>(4);
            data.add(new ReasonListView.ReasonItem(getHost().getString(R.string.ride_lock_forget_lock),
                    getHost().getString(R.string.ride_lock_rember_lock), 0));
            data.add(new ReasonListView.ReasonItem(getHost().getString(R.string.ride_lock_lockfail),
                    getHost().getString(R.string.ride_lock_focus_keyhole), 2));
            data.add(new ReasonListView.ReasonItem(getHost().getString(R.string.ride_lock_openfail), "", 3));
            data.add(new ReasonListView.ReasonItem(getHost().getString(R.string.ride_lock_lock_notend),
                    getHost().getString(R.string.ride_lock_confirm_locked), 1));
            mView.setReasons(data);
        }

        Trace.create("bike_lockAnomaly_detail_sw").sendWithType("type", flowType).send();
    }

    @Override
    public void onBack() {
        // Without a host there is no page context, so the back press is ignored.
        if (getHost() != null) {
            HtwHelper.resetBikeBiz(getHost().getContext());
            RideRouter.goBack(getPageContext());
        }
    }

    // 添加图片
    @Override
    public void onAddImage(int index) {
        imageIndex = index;
        // The album's permission (code 4) is asked first; its grant opens the picker for this slot (permissionObserver).
        DataHolder2 request = new DataHolder2();
        request.status = 4;
        request.message = ResourceUtils.getString(mContext, R.string.ride_image_upload_storage_permission);
        permissionViewModel.getPermissionStateLiveData().postValue(request);
    }

    // 预览图片
    @Override
    public void onPreviewImage(int index, String url) {
        // onActivityResult uses this index to remove the slot if the preview reports a deletion.
        imageIndex = index;
        startActivityForResult(IntentHelper.imagePreviewIntent(mContext, url), REQUEST_CODE_PREVIEW);
    }

    @Override
    public void onConfirm() {
        // 选择“忘记关锁”时先显示二次确认弹窗，其他情况直接提交上报求助
        if (flowType == LockFailReportCountRemainResponse.FlowType.FLOWTYPE_SELECT.getType()
                && reasonType == 0) {
            showForgetLockDialog();
        } else {
            submit();
        }

        Trace.create("bike_lockAnomaly_detail_ck").sendWithType("type", flowType)
                .sendWithType("reason", reasonType).send();
    }

    // 原因选择
    @Override
    public void onReasonSelected(int reason) {
        reasonType = reason;
        Trace.create("bike_closeorder_detail_reason_ck").sendWithType("reason", reason).send();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or unrelated results change nothing; only an OK result from the preview is
        // handled.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode != REQUEST_CODE_PREVIEW) {
            return;
        }

        // On deletion both the view slot and the map entry are removed, so the deleted image is no
        // longer sent and no longer counts in hasReadyImages.
        if (data.getBooleanExtra("bundle.image.delete", false)) {
            String imagePath = data.getStringExtra("bundle.image.path");
            mView.removeImage(imageIndex);
            imagePaths.remove(imagePath);
        }
    }

    private void showForgetLockDialog() {
        // The remote "exceptionEndConfig" text replaces the built-in title and message only when
        // both its title and content are non-empty; otherwise both local strings are kept.
        StringConfig stringConfig = ApolloFeatureLoader.loadFeature(StringConfig.class);
        AlertInfo alertInfo = stringConfig.getConfigObject("exceptionEndConfig", AlertInfo.class);
        String title = ResourceUtils.getString(mContext, R.string.ride_lock_fail_forgot_lock_title);
        String content = ResourceUtils.getString(mContext, R.string.ride_lock_fail_forgot_lock_content);

        if (null != alertInfo && !TextUtils.isEmpty(alertInfo.alertTitle)
                && !TextUtils.isEmpty(alertInfo.alertContent)) {
            title = alertInfo.alertTitle;
            content = alertInfo.alertContent;
        }

        // The dialog cannot be cancelled by back or an outside touch, so the user must pick cancel
        // or confirm.
        FreeDialog dialog = new FreeDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(ResourceUtils.getString(mContext, R.string.ride_bike_cancel), new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog freeDialog, View view) {
                        dismissDialog(2);
                        Trace.create("bike_lockAnomaly_detail_forgetlock_ck").sendWithType("type", 2).send();
                    }
                })
                .addButton(new FreeDialogParam.Button.Builder(ResourceUtils.getString(mContext, R.string.ride_ensure))
                        .setTextColor(ContextCompat.getColor(mContext, R.color.ride_color_FC9153))
                        .setOnClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog freeDialog, View view) {
                                dismissDialog(2);
                                // The confirm dialog is closed before submit opens loading dialog
                                // 1.
                                submit();
                                Trace.create("bike_lockAnomaly_detail_forgetlock_ck").sendWithType("type", 1).send();
                            }
                        }).build())
                .build();

        // Dialog id 2 matches the dismissDialog(2) calls in both buttons.
        FreeDialogInfo info = new FreeDialogInfo(2, dialog);
        showDialog(info);
    }

    private void initOrderAndLocation() {
        // Reads the current order from OrderManager for the order id, the bike id and the vehicle
        // position.
        HTOrder order = OrderManager.getInstance().getCurrentOrder();
        orderId = order.orderId;
        try {
            // If bikeId is not a number, vehicleId keeps its default of 0, and both the label and
            // the report use 0.
            vehicleId = Long.parseLong(order.bikeId);
        } catch (NumberFormatException e) {
            TechServices.getLocationService().log("LockReportPresenter", e.toString());
        }

        mView.setBikeId(ResourceUtils.getString(mContext, R.string.ride_lock_fail_bike_number) + vehicleId);
        // The order's vehicle position is used only when both coordinates are positive; otherwise
        // the device location is used.
        if (order.vehicleLat > 0 && order.vehicleLng > 0) {
            location = new LatLng(order.vehicleLat, order.vehicleLng);
        } else {
            LocationInfo info = BizServices.getLocation().getLocation();
            location = new LatLng(info.latitude, info.longitude);
        }

        // A zero or negative coordinate skips reverse geocoding, and the view shows the generic
        // current-location text.
        if (location.latitude > 0 && location.longitude > 0) {
            LocationService.ReverseGeocodeRequest reverseGeocodeRequest = new LocationService.ReverseGeocodeRequest();
            reverseGeocodeRequest.address = "YOUR_MAP_SERVICE_KEY";
            reverseGeocodeRequest.precision = 309;
            reverseGeocodeRequest.latitude = location.latitude;
            reverseGeocodeRequest.longitude = location.longitude;
            BizServices.getLocation().reverseGeocode(mContext, reverseGeocodeRequest, new ResultCallback<CityInfo>() {
                @Override
                public void onSuccess(CityInfo data) {
                    // autoLocation is set only here, so a failed or skipped geocode leaves it null
                    // in the report request.
                    autoLocation = data.addressName;
                    mView.setLocation(autoLocation);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    mView.setLocation(ResourceUtils.getString(mContext, R.string.ride_lock_fail_current_location));
                }
            });
        } else {
            mView.setLocation(ResourceUtils.getString(mContext, R.string.ride_lock_fail_current_location));
        }
    }

    private String buildImageKey(int index) {
        return "LockFailReportImage_" + index;
    }
    /**
     * Inverse of buildImageKey, and it expects a key in that form: "LockFailReportImage_2" gives
     * 2.
     */
    private int parseImageIndex(String imageKey) {
        return Integer.parseInt(imageKey.substring("LockFailReportImage_".length()));
    }

    private void submit() {
        // The loading dialog has id 1, and every later outcome closes it with dismissDialog(1).
        MessageDialogInfo message = new MessageDialogInfo(1);
        message.setCancelable(false);
        message.setMessage(ResourceUtils.getString(mContext, R.string.ride_loading));
        showDialog(message);

        submitting = true;

        // If no image is ready yet, the report waits and imagePathObserver sends it when the first
        // upload finishes.
        if (hasReadyImages()) {
            reportLockFail();
        }
    }

    /**
     * For the select flow, reasons 0 and 1 need no photo; every other case needs at least one key
     * with a non-null path.
     */
    private boolean hasReadyImages() {
        if (flowType == LockFailReportCountRemainResponse.FlowType.FLOWTYPE_SELECT.getType()
                && (reasonType == 0 || reasonType == 1)) {
            return true;
        }

        for (String key : imagePaths.keySet()) {
            if (imagePaths.get(key) != null) {
                return true;
            }
        }

        return false;
    }

    private void reportLockFail() {
        // Cleared first so an upload that finishes while this request is in flight cannot start a
        // second report.
        submitting = false;
        LockFailReportReq lockFailReportReq = new LockFailReportReq();
        lockFailReportReq.orderId = orderId;
        lockFailReportReq.vehicleId = vehicleId;
        // location is never null here, because onAdd sets it through initOrderAndLocation.
        lockFailReportReq.lng = location.longitude;
        lockFailReportReq.lat = location.latitude;
        lockFailReportReq.autoLocation = autoLocation;
        lockFailReportReq.flowType = flowType;

        // 仅选择原因的流程且已选择原因时上报原因类型
        if (flowType == LockFailReportCountRemainResponse.FlowType.FLOWTYPE_SELECT.getType()
                && reasonType >= 0) {
            lockFailReportReq.reasonType = reasonType;
        }

        // 忘记关锁(0)、车辆未关(1)，不需要上报照片, 仅上报原因和来源flowType
        // 其他情况，上报照片列表
        if (reasonType < 0 || reasonType == 2 || reasonType == 3) {
            // Each non-empty path gets a leading comma, and the first one is cut off: paths "a"
            // and "b" give ",a,b" and then "a,b". The order follows HashMap iteration, not slot
            // order, and with no paths imgs stays unset.
            StringBuilder imgString = new StringBuilder();
            for (String key : imagePaths.keySet()) {
                String value = imagePaths.get(key);
                if (!TextUtils.isEmpty(value)) {
                    imgString.append(",");
                    imgString.append(value);
                }
            }

            if (imgString.length() > 0) {
                lockFailReportReq.imgs = imgString.substring(1);
            }
        }

        // The typed text is read when the report is sent, so edits made after confirm but before
        // the first upload are included.
        manualLocation = mView.getInputText();
        if (!TextUtils.isEmpty(manualLocation)) {
            lockFailReportReq.manualLocation = manualLocation;
        }

        HttpManager.getInstance().request(lockFailReportReq, new HttpCallback<LockFailReportResponse>() {
            @Override
            public void onSuccess(LockFailReportResponse data) {
                // 无论上报成功与否都查询订单状态
                checkOrderStatus();
            }

            @Override
            public void onFail(int error, String des) {
                checkOrderStatus();
            }
        });
    }

    private void showErrorToast(String text) {
        ToastHandler.Builder builder = new ToastHandler.Builder();
        builder.setDuration(1);
        builder.setType(ToastHandler.ToastType.ERROR);
        if (TextUtils.isEmpty(text)) {
            builder.setText(ResourceUtils.getString(mContext, R.string.ride_param_illegal));
        } else {
            builder.setText(text);
        }
        showToast(builder);
    }

    // 查询订单状态
    private void checkOrderStatus() {
        // 21 is passed through unchanged to finishOrder. A success only means polling can start;
        // the order end itself is confirmed by retryTask.
        OrderManager.getInstance().finishOrder(mContext, OrderManager.getInstance().getCurrentOrderId(), new OrderManager.FinishCallback() {
            @Override
            public void onFail(int code, String msg) {
                dismissDialog(1);
                // For orderFailed, the server message is shown and the page goes back to root,
                // after 2000 ms so the toast can be read.
                if (code == TraceConstants.ErrorCode.orderFailed) {
                    showToast(new ToastHandler.Builder().setType(ToastHandler.ToastType.ERROR).setText(msg));

                    // Without a view there is nothing to post the delayed callback on, so the page
                    // goes back to root at once.
                    if (mView == null || mView.getView() == null) {
                        RideRouter.goBackRoot(getPageContext());
                    } else {
                        mView.getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RideRouter.goBackRoot(getPageContext());
                            }
                        }, 2000);
                    }
                } else if (code == TraceConstants.ErrorCode.orderTimeout) {
                    // On a timeout the order may still have ended, so the trade id fetch decides:
                    // a success goes on to payment just like a completed poll.
                    OrderManager.getInstance().fetchOutTradeId(
                            OrderManager.getInstance().getCurrentOrderId(),
                            new OrderManager.TradeIdCallback() {
                                @Override
                                public void onSuccess(String outTradeId) {
                                    showToast(new ToastHandler.Builder().setType(ToastHandler.ToastType.COMPLETE).setText(ResourceUtils.getString(mContext, R.string.ride_lock_fail_submit_success)).setDuration(0));
                                    handlePoorExpReduction(outTradeId);
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    if (code == TraceConstants.ErrorCode.orderFailed) {
                                        showErrorToast(msg); // 带ErrorType.Error弹出错误msg
                                        if (mView == null || mView.getView() == null) {
                                            RideRouter.goBackRoot(getPageContext());
                                        } else {
                                            mView.getView().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    RideRouter.goBackRoot(getPageContext());
                                                }
                                            }, 2000);
                                        }
                                    } else {
                                        showToast(new ToastHandler.Builder().setType(ToastHandler.ToastType.COMPLETE).setText(ResourceUtils.getString(mContext, R.string.ride_lock_fail_submit_failed)).setDuration(0));
                                    }
                                }
                            });
                } else {
                    // Any other failure code only shows the failed message and leaves the user on
                    // the page.
                    showToast(new ToastHandler.Builder().setType(ToastHandler.ToastType.COMPLETE).setText(ResourceUtils.getString(mContext, R.string.ride_lock_fail_submit_failed)).setDuration(0));
                }
            }

            @Override
            public void onSuccess() {
                retryCount = 0;  // 重置为初始状态
                retryInterval = 1000; // 重置为初始状态
                // Registers and starts retryTask under the "TAG" key, the same key its callbacks
                // cancel.
                TechServices.getEventService().register("TAG", retryTask);
                TechServices.getEventService().start("TAG");
            }
        }, 21);
    }

    private void handlePoorExpReduction(final String outTradeId) {
        // The reduction check runs only for reasons 1, 2 and 3, when the current fee info allows
        // poor-exp reduction and the environment is available; otherwise payment starts directly.
        if ((reasonType != 1 && reasonType != 2 && reasonType != 3) ||
                !OrderManager.getInstance().getCurrentFeeInfo().poorExpReduce ||
                !BizServices.getEnv().isAvailable()) {
            scheduleStartPay(outTradeId);
        } else {
            RidePoorExpReductionReq req = new RidePoorExpReductionReq();
            req.orderId = OrderManager.getInstance().getCurrentOrderId();
            BizServices.getKop().request(req, new KopCallback<RidePoorExpReduction>() {
                @Override
                public void onSuccess(RidePoorExpReduction data) {
                    // The server's flag decides: true opens the reduction page with the trade id
                    // and the response, false continues to payment.
                    if (data.poorExpReduce) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key_out_trade_id", outTradeId);
                        bundle.putSerializable("key_poor_exp_reduction", data);
                        RideRouter.openPoorExpReduction(getBusinessContext(), bundle);
                    } else {
                        scheduleStartPay(outTradeId);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    // A failed reduction query does not block the user; payment is scheduled as
                    // usual.
                    scheduleStartPay(outTradeId);
                }
            });
        }
    }

    private void scheduleStartPay(final String outTradeId) {
        // The 2000 ms delay lets the success toast show before the payment page opens.
        ThreadUtils.postDelayedToMain(new Runnable() {
            @Override
            public void run() {
                startPay(outTradeId);
            }
        }, 2000L);
    }

    private void startPay(String tradeId) {
        Bundle bundle = new Bundle();
        // The flag and the PayParam that carries the trade id are handed to the router together
        // with the current order.
        bundle.putBoolean("flag_is_htw", true);
        PayParam payParam = new PayParam();
        payParam.outTradeId = tradeId;
        bundle.putSerializable("pay_param", payParam);
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        RideRouter.getInstance().routeHtOrder(getPageContext(), null, order, bundle, 0);
    }
}
