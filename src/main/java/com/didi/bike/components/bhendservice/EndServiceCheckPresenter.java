/*
 * Drives the end-of-ride parking check card. onAdd attaches the view, reads the order id, gets the
 * lock and riding view models from the host, then wires the model observers and the view
 * callbacks. Parking results from the lock view model choose the card the view shows. A confirm
 * click calls lock, and each lock result picks the next step: relock, retry, order query,
 * no-parking card or lock check. A successful lock status queries the order, and a lock report
 * opens the pay entrance. outOfSpotModel and lockTime are shared between the observers and the
 * click handlers.
 */
package com.didi.bike.components.bhendservice;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.base.ViewModelGenerator;
import com.didi.bike.ebike.biz.lock.LockViewModel;
import com.didi.bike.ebike.biz.lock.model.InParkingSpotModel;
import com.didi.bike.ebike.biz.lock.model.LockModel;
import com.didi.bike.ebike.biz.lock.model.OutOfSpotModel;
import com.didi.bike.ebike.biz.riding.RidingViewModel;
import com.didi.bike.ebike.constant.BHTrace;
import com.didi.bike.ebike.data.lock.LockReport;
import com.didi.bike.ebike.data.lock.LockStatus;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.pay.BHPayManager;
import com.didi.bike.ebike.util.BHH5Util;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.utils.FormatUtils;
import com.didi.bike.utils.SpanUtil;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.LoadingDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.sdk.util.ToastUtil;

public class EndServiceCheckPresenter extends IPresenter<IEndServiceCheckView> {

    private static final String TAG = "EndServiceCheckPresenter";

    /**
     * Dialog id passed to both showDialog and dismissDialog, so a dismiss closes only the dialog
     * opened with this same type.
     */
    private static final int LOADING_DIALOG_TYPE = 0x100;

    private LockViewModel lockViewModel;
    private RidingViewModel ridingViewModel;
    /**
     * Read once in onAdd from BHOrderManager and used for every queryOrderStatus call; the trace
     * events read their order id from RideOrderManager instead.
     */
    private long orderId;

    /**
     * Latest model from the out-of-spot observer. The out-of-spot listener reads its fields, and
     * the view only shows those buttons from showSpotStatus, which the observer calls after
     * assigning this field.
     */
    private OutOfSpotModel outOfSpotModel;

    /**
     * Wall-clock time stamped right after each user-started lock request; the success branch of
     * the lock status observer reports now minus this value as the lock duration.
     */
    private long lockTime;

    public EndServiceCheckPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        // The view models must exist before bindLockObservers and bindViewListeners run, because
        // both use them without checks; init is called before any observer is bound.
        super.onAdd(bundle);

        mView.attach(mContext);

        orderId = BHOrderManager.getInstance().getOrderId();

        lockViewModel = ViewModelGenerator.getViewModel(getHost(), LockViewModel.class);
        lockViewModel.init(mContext);

        ridingViewModel = ViewModelGenerator.getViewModel(getHost(), RidingViewModel.class);

        bindLockObservers();
        bindViewListeners();
    }

    @Override
    protected void onRemove() {
        // Releases the lock view model before the base removal runs.
        lockViewModel.release();
        super.onRemove();
    }

    private void bindLockObservers() {
        lockViewModel.getInParkingSpotData().bindObserver(getLifecycleOwner(), new Observer<InParkingSpotModel>() {
            @Override
            public void onChanged(@Nullable InParkingSpotModel model) {
                // A non-null model that did not fail shows the inside-spot card, whose confirm
                // button calls onConfirmInside.
                if (model != null && !model.failed) {
                    BHTrace.event("ebike_p_riding_inPark_sw").put("order_id", RideOrderManager.getInstance().getOrderId()).send(mContext);
                    mView.showOutOfSpot();
                } else {
                    BHTrace.event("ebike_p_riding_failPark_sw").put("order_id", RideOrderManager.getInstance().getOrderId()).send(mContext);
                    // A null model or a failed one falls back to the local failure string unless
                    // the server supplied a non-empty failMessage.
                    if (model != null && !TextUtils.isEmpty(model.failMessage)) {

                        mView.showReturnError(model.failMessage);
                    }else {
                        mView.showReturnError(mContext.getString(R.string.ride_riding_return_dialog_return_info_fail_text));
                    }
                }
            }
        });

        lockViewModel.getOutOfSpotData().bindObserver(getLifecycleOwner(), new Observer<OutOfSpotModel>() {
            @Override
            public void onChanged(@Nullable OutOfSpotModel model) {
                outOfSpotModel = model;
                CharSequence title = null;
                CharSequence returnTitle = null;
                CharSequence returnContent = null;
                CharSequence cancelText = null;

                if (model.isOutOfPark()) {
                    BHTrace.event("ebike_p_riding_outPark_sw").put("order_id", RideOrderManager.getInstance().getOrderId()).send(mContext);
                } else {
                    BHTrace.event("ebike_p_riding_outArea_sw").put("order_id", RideOrderManager.getInstance().getOrderId()).send(mContext);
                }
                // In free time no fee text is built, so returnTitle and returnContent stay null;
                // the view's free path confirms at once and never shows them.
                if (model.inFreeTime) {
                    title = mContext.getString(R.string.ride_riding_return_dialog_outside_in_free_time_spot_text);
                    cancelText = mContext.getString(R.string.ride_riding_lock_in_free_time_button);
                } else {
                    title = mContext.getString(R.string.ride_riding_return_dialog_outside_spot_text);
                    cancelText = mContext.getString(R.string.ride_riding_lock_not_in_free_time_button);

                    //显示收费标准
                    String returnInfo = mContext.getString(R.string.ride_riding_return_dialog_dispatch_fee_for_free_format, FormatUtils.formatPrice(model.dispatchFee));
                    // The default fee title is the formatted dispatch fee, highlighted. A
                    // non-empty feeText replaces it with feeText followed by the fee and unit
                    // wrapped in braces, and only that part is highlighted.
                    returnTitle = SpanUtil.highlight((CharSequence) returnInfo, ContextCompat.getColor(mContext, R.color.ride_color_FC9153));
                    if (!TextUtils.isEmpty(model.feeText)) {
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                        spanBuilder.append(model.feeText);
                        String price = "{" + FormatUtils.formatPrice(model.dispatchFee) + mContext.getString(R.string.ride_unit_price) + "}";
                        CharSequence priceSpan = SpanUtil.highlight((CharSequence) price, ContextCompat.getColor(mContext, R.color.ride_color_FC9153));
                        spanBuilder.append(priceSpan);

                        returnTitle = spanBuilder;
                    }

                    if (!TextUtils.isEmpty(model.content)) {
                        returnContent = SpanUtil.highlight((CharSequence) model.content, ContextCompat.getColor(mContext, R.color.ride_color_FC9153));
                    }
                }

                // A non-empty server title or buttonText overrides the local string in both the
                // free and the paid branch.
                if (!TextUtils.isEmpty(model.title)) {
                    title = SpanUtil.highlight((CharSequence) model.title, ContextCompat.getColor(mContext, R.color.ride_color_FC9153));
                }

                if (!TextUtils.isEmpty(model.buttonText)) {
                    cancelText = SpanUtil.highlight((CharSequence) model.buttonText, ContextCompat.getColor(mContext, R.color.ride_color_FC9153));
                }

                // order_elapse is 0 in free time and 1 otherwise, the same encoding the click
                // traces use.
                BHTrace.event("ebike_p_riding_notInpark_sw").put("order_elapse", (model.inFreeTime ? 0 : 1)).put("type", model.type).send(mContext);
                mView.showSpotStatus(title, returnTitle, returnContent, cancelText, model.inFreeTime);
            }
        });

        lockViewModel.getSpotInfoData().bindObserver(getLifecycleOwner(), new Observer<OutOfSpotModel>() {
            @Override
            public void onChanged(@Nullable OutOfSpotModel model) {
            }
        });

        lockViewModel.getLoadingData().bindObserver(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isLoading) {
                // Only true shows loading; false does nothing here, because the next card replaces
                // the loading view when showCardView runs.
                if (isLoading) {
                    mView.showLoading(mContext.getString(R.string.ride_loading_with_ellipsis));
                }
            }
        });

        lockViewModel.getLockResultData().bindObserver(getLifecycleOwner(), new Observer<LockModel>() {
            @Override
            public void onChanged(@Nullable LockModel model) {
                // The flags are checked in a fixed order: relock, retry, query order, no-parking
                // area, else check lock. Only the first flag that is set acts. A null result
                // dismisses loading and shows the failure card.
                if (model != null) {
                    if (model.needRelock) {
                        // Any exception from prepareRelock is printed and swallowed, so relock is
                        // still attempted.
                        try {
                            lockViewModel.prepareRelock(mContext);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        lockViewModel.relock(mContext);
                    }else if (model.needRetry) {
                        // Retries pass true as the second argument, while both user-started lock
                        // calls pass false.
                        lockViewModel.lock(mContext, true);
                    }else if (model.needQueryOrder) {
                        ridingViewModel.queryOrderStatus(orderId);
                    }else if (model.inNoParkingArea) {
                        mView.showNoParkingArea();
                    }else {
                        lockViewModel.checkLock(mContext);
                    }
                } else {
                    dismissLoadingDialog();
                    mView.showReturnFailed();
                }
            }
        });

        lockViewModel.getLockStatus().bindObserver(getLifecycleOwner(), new Observer<LockStatus>() {
            @Override
            public void onChanged(@Nullable LockStatus lockStatus) {
                if (lockStatus != null) {
                    AmmoxTechService.getLogger().info(TAG, "lockStatus is=" + lockStatus.oprStatus);
                    // Success dismisses loading, queries the order and traces the duration; for
                    // example, a lockTime 2500 ms earlier reports 2500. Failed or abnormal
                    // statuses show the failure card. Any other status leaves the current card as
                    // it is.
                    if (lockStatus.isSuccess()) {
                        dismissLoadingDialog();
                        ridingViewModel.queryOrderStatus(orderId);
                        BHOrder order = BHOrderManager.getInstance().getOrder();
                        // With no current order the trace sends order_id 0 and an empty
                        // vehicle_id.
                        BikeTrace.devEvent("ebike_dev_lock_duration").put("order_id", order != null ? order.orderId : 0L)
                                .put("vehicle_id", order != null ? order.bikeId : "")
                                .put("duration", System.currentTimeMillis() - lockTime).send();
                    } else if (lockStatus.isFailed() || lockStatus.isAbnormal()) {
                        dismissLoadingDialog();
                        mView.showReturnFailed();
                    }
                } else {
                    dismissLoadingDialog();
                    mView.showReturnFailed();
                }
            }
        });

        lockViewModel.getLockReportData().bindObserver(getLifecycleOwner(), new Observer<LockReport>() {
            @Override
            public void onChanged(@Nullable LockReport lockReport) {
                // Only a non-null report moves on to payment; a null one is ignored.
                if (lockReport != null) {
                    dismissLoadingDialog();
                    launchPayEntrance();
                }
            }
        });

        ridingViewModel.getPayInfoErrorData().bindObserver(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isError) {
                // Null and false are both ignored; only true shows the pay-info error card.
                if (isError != null && isError) {
                    mView.showReturnError(mContext.getString(R.string.ride_riding_return_dialog_pay_info_fail_text));
                }
            }
        });

    }

    /**
     * Registers the callbacks the view fires on clicks; nothing here runs until the user acts on a
     * card.
     */
    private void bindViewListeners() {
        mView.setOnCloseListener(new IEndServiceCheckView.OnCloseListener() {
            @Override
            public void onClose() {
                mView.hide();
            }
        });

        mView.setInsideSpotListener(new IEndServiceCheckView.InsideSpotListner() {
            @Override
            public void onConfirmInside() {

                // The confirm trace is sent only when a spot model has been delivered; inpark is 1
                // when inside and 0 otherwise.
                if (lockViewModel.getInParkingSpotData() != null && lockViewModel.getInParkingSpotData().getValue() != null) {
                    InParkingSpotModel inParkingSpotModel = lockViewModel.getInParkingSpotData().getValue();
                    BHTrace.event("ebike_p_riding_inparkConfirm_ck").put("order_elapse", (inParkingSpotModel.inFreeTime ? 0 : 1)).put("inpark", (inParkingSpotModel.inPark ? 1 : 0)).send(mContext);
                }
                mView.showLoading(mContext.getString(R.string.ride_riding_fragment_lock_bike_ing));
                lockViewModel.lock(mContext, false);
                lockTime = System.currentTimeMillis();
            }
        });

        mView.setNoParkingAreaListener(new IEndServiceCheckView.NoParkingAreaListener() {
            @Override
            public void onConfirm() {
                mView.hide();
            }

            @Override
            public void onHelpClick() {
                WebViewService.Config config = new WebViewService.Config();
                config.url = BHH5Util.getParkingHelpUrl();
                config.showTitleBar = false;
                config.showMenu = false;
                AmmoxBizService.getWebViewService().open(mContext, config);
            }
        });

        mView.setOutOfSpotListener(new IEndServiceCheckView.OutOfSpotListener() {
            @Override
            public void onPayReturnClick() {

                // freeOrNot is 0 when dispatchFee is zero or negative and 1 otherwise; the two
                // confirm handlers below express the same rule as greater than zero.
                BHTrace.event("ebike_p_riding_notInpark_payReturn_ck").put("order_elapse", (outOfSpotModel.inFreeTime ? 0 : 1)).put("type", outOfSpotModel.type).put("freeOrNot", (outOfSpotModel.dispatchFee <= 0 ? 0 : 1)).send(mContext);
            }

            @Override
            public void onConfirmDialogShown() {
                BHTrace.event("ebike_p_riding_payReturn_confirm_sw").put("type", outOfSpotModel.type).put("freeOrNot", (outOfSpotModel.dispatchFee > 0 ? 1 : 0)).send(mContext);
            }

            @Override
            public void onConfirmReturn(boolean isFree) {
                mView.showLoading(mContext.getString(R.string.ride_riding_fragment_lock_bike_ing));
                lockViewModel.lock(mContext, false);
                // Only the paid path is traced here; the free path reaches this method straight
                // from the view's cancel button with isFree true.
                if (!isFree) {
                    BHTrace.event("ebike_p_riding_payReturn_confirm_ck").put("type", outOfSpotModel.type).put("freeOrNot", (outOfSpotModel.dispatchFee > 0 ? 1 : 0)).send(mContext);
                }
                lockTime = System.currentTimeMillis();
            }

            @Override
            public void onNearestClick() {

                BHTrace.event("ebike_p_riding_notInpark_nearest_ck").put("order_elapse", (outOfSpotModel.inFreeTime ? 0 : 1)).put("type", outOfSpotModel.type).send(mContext);
                mView.hide();

                // Hides the card before publishing the nearest-spot event with a null payload.
                BaseEventPublisher.getPublisher().publish("bh_event_show_nearest", (Object) null);
            }
        });

        mView.setOnRetryListener(new IEndServiceCheckView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry re-runs the lock check, not a new lock request, and it sends no trace.
                lockViewModel.checkLock(mContext);
            }
        });

        mView.getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the card root, so touches never reach
                // views beneath it.
                return true;
            }
        });
    }

    /**
     * Asks BHPayManager for the pay entrance. On success it navigates with the RideOrderManager
     * order and the returned bundle. On failure it shows the pay-info error card and toasts the
     * message. A cancel does nothing.
     */
    private void launchPayEntrance() {
        BHPayManager.PayEntranceCallback callback = new BHPayManager.PayEntranceCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                BHOrder order = RideOrderManager.getInstance().getOrder();
                RideRouter.getInstance().navigate(getNavigationHost(), null, order, bundle, 7);
            }

            @Override
            public void onFail(String msg) {
                mView.showReturnError(mContext.getString(R.string.ride_riding_return_dialog_pay_info_fail_text));
                ToastUtil.show(mContext, msg);
            }

            @Override
            public void onCancel() {

            }
        };
        BHPayManager.getInstance().requestPayEntrance(mContext, callback, false);
    }

    private void showErrorToast(int errMsgRes) {
        // Resource ids of zero or below are skipped, so no toast is shown for them.
        if (errMsgRes > 0) {
            ToastHandler.ToastInfo mToastInfo = new ToastHandler.ToastInfo();
            mToastInfo.setType(ToastHandler.ToastType.ERROR);
            mToastInfo.setMessage(mContext.getString(errMsgRes));
            mToastInfo.setDuration(1);
            showToast(mToastInfo);
        }
    }

    /**
     * loading
     */
    private void showLoadingDialog() {
        // Opens a dialog under LOADING_DIALOG_TYPE so dismissLoadingDialog can close it by that
        // same id.
        LoadingDialogInfo dialogInfo = new LoadingDialogInfo(LOADING_DIALOG_TYPE);
        dialogInfo.setMessage(mContext.getString(R.string.ride_riding_fragment_lock_bike_ing));
        showDialog(dialogInfo);
    }

    private void dismissLoadingDialog() {
        // Closes only a dialog opened under LOADING_DIALOG_TYPE; the loading text from
        // mView.showLoading is a separate view that the next card replaces.
        dismissDialog(LOADING_DIALOG_TYPE);
    }
}
