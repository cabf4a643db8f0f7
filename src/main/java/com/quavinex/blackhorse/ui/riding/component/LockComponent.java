/*
 * Drives the bike-return (locking) step of a ride: the return button starts a lock request, and
 * the results come back through LiveData on LockViewModel and RidingViewModel, which this
 * component observes. Each result decides which bottom card appears in the one shared
 * BottomViewContainer: the in-spot confirmation, the out-of-spot or dispatch-fee card, the
 * bluetooth-required card, the no-parking-area card, or the reusable ReturnBikeView that shows
 * locking progress. Two broadcast receivers and a delayed Runnable track bluetooth state and order
 * pushes, sharing the returningBike and bluetoothTurnedOffByUser flags with the observers.
 * onCreate must run first, since it resolves services and view models and registers receivers.
 * onViewCreated then wires the views and observers, and onDestroy stops polling and releases the
 * receivers and the pending task.
 */
package com.quavinex.blackhorse.ui.riding.component;

import android.arch.lifecycle.Observer;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.experiment.ExperimentService;
import com.didi.bike.utils.BleUtil;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.SimpleDialogListener;
import com.quavinex.blackhorse.baseservice.httploop.LoopService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.base.LocationInfo;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.lock.LockViewModel;
import com.quavinex.blackhorse.biz.lock.model.InParkingSpotModel;
import com.quavinex.blackhorse.biz.lock.model.LockModel;
import com.quavinex.blackhorse.biz.lock.model.NoParkingAreaModel;
import com.quavinex.blackhorse.biz.lock.model.OutOfSpotModel;
import com.quavinex.blackhorse.biz.lock.model.ReturnBikeModel;
import com.quavinex.blackhorse.biz.riding.RidingViewModel;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.data.lock.LockState;
import com.quavinex.blackhorse.data.lock.LockStatus;
import com.quavinex.blackhorse.data.riding.RidingInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.riding.bottom.DispatchFeeReturnBikeBottomView;
import com.quavinex.blackhorse.ui.riding.bottom.ForceBluetoothView;
import com.quavinex.blackhorse.ui.riding.bottom.LockInParkingSpotView;
import com.quavinex.blackhorse.ui.riding.bottom.LockOutOfSpotView;
import com.quavinex.blackhorse.ui.riding.bottom.NoParkingAreaView;
import com.quavinex.blackhorse.ui.webview.WebUrls;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;
import com.quavinex.blackhorse.ui.widgets.common.BottomViewContainer;
import com.quavinex.blackhorse.ui.widgets.lock.CheckLoadingView;
import com.quavinex.blackhorse.ui.widgets.lock.ReturnBikeView;
import com.quavinex.blackhorse.utils.log.LogHelper;

/**
 * 还车相关组件
 */
public class LockComponent extends BaseLockComponent implements View.OnClickListener {

    /**
     * Log tag, used by the return-button click handler.
     */
    private static final String TAG = "LockComponent";

    /**
     * Delay, in milliseconds, before bluetoothCheckTask runs after rescheduleBluetoothCheck. Each
     * reschedule restarts the full 5000 ms wait.
     */
    private static final int BLUETOOTH_CHECK_DELAY_MS = 5000;
    /**
     * Tag stored under R.id.bh_bottom_view_tag on the out-of-spot card. Later out-of-spot results
     * and check results find the card through findByTag, so they can refresh it in place instead
     * of building a new one.
     */
    private static final String OUT_OF_SPOT_VIEW_TAG = "LockOutOfSpotView";
    /**
     * Tag stored on the bluetooth-required card. When bluetooth turns on, the bluetooth receiver
     * looks for this tag to decide whether to dismiss the card and retry the lock.
     */
    private static final String FORCE_BLUETOOTH_VIEW_TAG = "ForceBluetoothView";

    /**
     * 回调
     */
    public interface LockListener {

        /**
         * 已上锁
         */
        void onLocked();

        /**
         * 请求查看最近可还车区域
         */
        void onNearestSpotRequested();

        /**
         * Invoked when a lock result reports locked without success, after this component has
         * restarted the state check, the bluetooth timer and polling.
         */
        void onLockRetryRequested();
    }

    /**
     * Obtained in onCreate. Every lock request, every relocation, all polling and all result
     * LiveData observed here go through it.
     */
    private LockViewModel lockViewModel;

    /**
     * May be null, and every call site checks it before use. It can be replaced later through
     * setLockListener.
     */
    private LockListener lockListener;

    /**
     * Found in onViewCreated. Every card this component builds is shown in this one container, and
     * the callbacks call dismiss on it to close the current card.
     */
    private BottomViewContainer bottomViewContainer;

    /**
     * Holds the latest loading dialog, opened by startReturnBike or by the bluetooth receiver's
     * retry. The result observers pass it to dismissLoadingDialog when a response arrives.
     */
    private DialogInterface loadingDialog;

    // 点还车按钮
    private TextView returnBikeButton;

    /**
     * Supplies the ride state that triggers Locking handling, the ride info used in analytics, the
     * time type and the spot-return call.
     */
    private RidingViewModel ridingViewModel;

    // 填充到底部View中实现还车功能
    private ReturnBikeView returnBikeView;

    // 是否正在还车
    private boolean returningBike;

    // 已提示蓝牙关闭，蓝牙打开时需上报
    private boolean bluetoothTurnedOffByUser;

    // 开始还车的时间
    private long returnClickTime;

    /**
     * Read once in onCreate and used for the spot return and the appeal URL. The order receiver
     * compares against a fresh read from BHOrderManager instead of this copy.
     */
    private long orderId;

    /**
     * Passed to lockViewModel both for initLock and for each startPolling.
     */
    private LoopService loopService;

    /**
     * Checked for whether bluetooth is enabled before pre-scan, retry and the delayed check, and
     * used to switch bluetooth on from ReturnBikeView.
     */
    private BluetoothService bluetoothService;

    /**
     * Provides the user location that the return-click analytics event reports.
     */
    private MapService mapService;

    /**
     * Guards startBluetoothPreScan so the scanner starts at most once per component instance.
     * Nothing here sets it back to false.
     */
    private boolean preScanStarted;

    /**
     * The listener may be null, because every use of it checks for null first.
     */
    public LockComponent(LockListener lockListener) {
        this.lockListener = lockListener;
    }

    /**
     * 延迟检测蓝牙变化
     */
    private void rescheduleBluetoothCheck() {
        // Removing any pending run first keeps only one check queued and restarts the 5000 ms
        // timer from now. Without this, each call would queue another run.
        host.removeCallbacks(bluetoothCheckTask);
        host.postDelayed(bluetoothCheckTask, BLUETOOTH_CHECK_DELAY_MS);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The services and view models are all resolved here, before the observers and receivers
        // that depend on them exist.
        bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        loopService = ServiceManager.getInstance().getService(host.getContext(), LoopService.class);
        orderId = BHOrderManager.getInstance().getOrderId();
        ridingViewModel = getViewModel(RidingViewModel.class);
        lockViewModel = getViewModel(LockViewModel.class);
        // The lock is initialised with the loop service before registerReceivers, because both
        // receivers call into lockViewModel.
        lockViewModel.initLock(host.getContext(), loopService);
        // Registered here and released in onDestroy, so the receivers live exactly as long as the
        // component.
        registerReceivers();
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // View lookups need the inflated layout, so they happen here and not in onCreate.
        returnBikeButton = (TextView) host.findViewById(R.id.return_bike);
        returnBikeButton.setOnClickListener(this);
        bottomViewContainer = (BottomViewContainer) host.findViewById(R.id.bottom_view_container);
        // A single ReturnBikeView is reused for every return attempt. Success and failure handlers
        // call reset on it instead of creating a new one.
        returnBikeView = new ReturnBikeView(getContext());
        returnBikeView.setListener(new ReturnBikeView.Listener() {
            // Cancelling clears returningBike, so the bluetooth receiver stops updating this view
            // and stops re-checking the lock state.
            @Override
            public void onCancel() {
                bottomViewContainer.dismiss();
                returningBike = false;
            }

            // The analytics event gets type 3 only when isBtOpen is false. The displayed state,
            // however, follows the adapter's real state from bluetoothService, not the argument.
            @Override
            public void onRetry(boolean isBtOpen) {
                if (isBtOpen) {
                    AnalysisUtil.event("bicy_p_riding_retry_bleOpen_ck").send(getContext());
                } else {
                    AnalysisUtil.event("bicy_p_riding_retry_bleOpen_ck").add("type", 3).send(getContext());
                }
                if (bluetoothService.isEnable()) {
                    returnBikeView.setState(LockState.LOCKING_BT_OPEN);
                } else {
                    returnBikeView.setState(LockState.LOCKING_BT_CLOSE);
                }
                lockViewModel.requestLock(getContext());
            }

            // Enables bluetooth only if it is currently off. The resulting STATE_ON broadcast then
            // drives the follow-up work in bluetoothStateReceiver.
            @Override
            public void onBluetoothOn() {
                if (!bluetoothService.isEnable()) {
                    bluetoothService.setEnable(true);
                }
            }
        });
        // The observers are registered only after returnBikeView and its listener exist, because
        // several callbacks use the view.
        observeViewModels();
    }

    private void observeViewModels() {
        // On each Locking state, the return view is shown and the bluetooth timer started only if
        // the view is not already attached to a window, which avoids showing it twice. Polling and
        // returningBike are set on every Locking emission.
        ridingViewModel.getBhState().observe(this.host, new Observer<BHState>() {
            @Override
            public void onChanged(@Nullable BHState state) {
                if (state == BHState.Locking) {
                    if (!ViewCompat.isAttachedToWindow(returnBikeView)) {
                        rescheduleBluetoothCheck();
                        bottomViewContainer.show(returnBikeView);
                    }
                    returningBike = true;
                    lockViewModel.startPolling(host.getContext(), loopService);
                }
            }
        });

        // The loading dialog is dismissed before the null check, so even a null model closes it.
        // An error shows the server message, or a generic network toast when the message is empty.
        // Otherwise the in-spot confirmation card is built and shown.
        lockViewModel.getInParkingSpot().observe(this.host, new Observer<InParkingSpotModel>() {
            @Override
            public void onChanged(@Nullable final InParkingSpotModel model) {
                dismissLoadingDialog(loadingDialog);
                if (model == null) {
                    return;
                }
                if (model.hasError) {
                    if (!TextUtils.isEmpty(model.errorMessage)) {
                        showError(model.errorMessage);
                    } else {
                        LockComponent.this.showToast(R.string.bh_network_error);
                    }
                } else {
                    final LockInParkingSpotView lockSpotView = new LockInParkingSpotView(getContext(), model, new SimpleDialogListener() {
                        @Override
                        public boolean onConfirm() {
                            // Confirming moves on to the return view, which records
                            // returnClickTime and marks returningBike.
                            showReturnBikeView();

                            // 点确认
                            AnalysisUtil.event("bicy_p_riding_inpark_alert_confirm_ck").add("timeType", ridingViewModel.getTimeType()).send(getContext());

                            AnalysisUtil.event("bicy_p_riding_reconfirm_ck").add("spotId",
                                    BHOrderManager.getInstance().getSpotId()).send(getContext());

                            AnalysisUtil.event("bicy_p_riding_reconfirm").send(getContext());

                            return true;
                        }

                        @Override
                        public boolean onNegative() {
                            // Cancelling only closes the card. No lock request or state change
                            // follows.
                            bottomViewContainer.dismiss();

                            // 点取消
                            AnalysisUtil.event("bicy_p_riding_inpark_alert_cancel_ck").add("timeType", ridingViewModel.getTimeType()).send(getContext());
                            // 点击取消
                            AnalysisUtil.event("bicy_p_riding_cancel_ck").send(getContext());

                            return super.onCancel();
                        }

                        @Override
                        public void onClose() {
                            bottomViewContainer.dismiss();
                            // 点击取消
                            AnalysisUtil.event("bicy_p_riding_inpark_alert_cancel_ck").add("timeType", ridingViewModel.getTimeType()).send(getContext());
                            // 关闭
                            AnalysisUtil.event("bicy_p_riding_cancelclose_ck\t").send(getContext());
                            super.onClose();
                        }
                    });

                    // The card is shown first and its impression events are logged after it.
                    bottomViewContainer.show(lockSpotView);

                    AnalysisUtil.event("bicy_p_riding_inspot_alert_sw").add("timeType", ridingViewModel.getTimeType()).send(getContext());
                    // 弹出弹窗
                    AnalysisUtil.event("bicy_p_riding_inreconfirmcard_sw").send(getContext());
                }
            }
        });

        // Out-of-spot result: the loading dialog is dismissed and a null model is ignored. The
        // existing tagged card is refreshed, or a new one is built, and impression analytics are
        // logged in both cases.
        lockViewModel.getOutOfSpot().observe(this.host, new Observer<OutOfSpotModel>() {
            @Override
            public void onChanged(@Nullable final OutOfSpotModel model) {
                dismissLoadingDialog(loadingDialog);
                if (model == null) {
                    return;
                }

                // The feeType check wins over dispatchType. For example, feeType 1 with
                // dispatchType 2 gives case 3; feeType 0 with dispatchType 2 gives case 1; feeType
                // 0 with dispatchType 3 gives case 2.
                int returnBikeCase;
                if (model.feeType == 1) {
                    returnBikeCase = 3;
                } else if (model.dispatchType == 2) {
                    returnBikeCase = 1;
                } else {
                    returnBikeCase = 2;
                }

                // A final copy is needed so the anonymous listeners below can capture the case
                // value.
                final int caseType = returnBikeCase;

                // Reusing the tagged card means repeated results update one card rather than
                // stacking new ones.
                LockOutOfSpotView outOfSpotView =
                        (LockOutOfSpotView) bottomViewContainer.findByTag(OUT_OF_SPOT_VIEW_TAG);
                if (outOfSpotView == null) {
                    final LockOutOfSpotView noSpotView = new LockOutOfSpotView(getContext(), model, new SimpleDialogListener() {
                        @Override
                        public boolean onConfirm() {
                            // Confirming closes the card and hands navigation to the listener's
                            // nearest-spot handling.
                            bottomViewContainer.dismiss();
                            if (lockListener != null) {
                                lockListener.onNearestSpotRequested();
                            }

                            // A type attribute is added only for dispatchType 2 or 3. Any other
                            // value sends the event without a type.
                            AnalysisUtil.Builder lBuilder = AnalysisUtil.event("bicy_p_riding_outpark_alert_nearest_ck");
                            if (model.dispatchType == 2) {
                                lBuilder.add("type", 2);
                            } else if (model.dispatchType == 3) {
                                lBuilder.add("type", 3);
                            }
                            lBuilder.add("timeType", ridingViewModel.getTimeType());
                            lBuilder.send(getContext());

                            // 请求查看最近可还车区域
                            AnalysisUtil.event("bicy_p_riding_tonearestspot_ck").add("case", caseType).send(getContext());
                            return true;
                        }

                        @Override
                        public boolean onNegative() {
                            // When the fee is already paid, the dispatch-fee card is skipped and
                            // the flow goes straight to the return view.
                            if (model.isPaidAlready()) {
                                showReturnBikeView();
                                return false;
                            }

                            // When the fee is unpaid, the dispatch-fee card opens. Its confirm
                            // path later calls showReturnBikeView.
                            showDispatchFeeDialog(model);

                            // 点取消
                            AnalysisUtil.Builder lBuilder = AnalysisUtil.event("bicy_p_riding_outpark_alert_payReturn_ck");
                            if (model.dispatchType == 2) {
                                lBuilder.add("type", 2);
                            } else if (model.dispatchType == 3) {
                                lBuilder.add("type", 3);
                            }
                            lBuilder.add("timeType", ridingViewModel.getTimeType());
                            lBuilder.send(getContext());

                            // A fresh MapService lookup supplies the user position for this event.
                            LocationInfo locationInfo = ServiceManager.getInstance().getService(getContext(), MapService.class).getLocation();
                            RidingInfo ridingInfo = ridingViewModel.getRidingInfo().getValue();

                            AnalysisUtil.Builder nBuilder = AnalysisUtil.event("bicy_p_riding_returnonspot_ck")
                                    .add("case", caseType)
                                    .add("spotId", BHOrderManager.getInstance().getSpotId())
                                    .add("userLat", locationInfo.latitude)
                                    .add("userLng", locationInfo.longitude);

                            // Bike position and number are attached only when ride info has a
                            // value.
                            if (ridingInfo != null) {
                                nBuilder.add("bikeLat", ridingInfo.lat)
                                        .add("bikeLng", ridingInfo.lng)
                                        .add("bikeID", ridingInfo.bikeNo);
                            }

                            nBuilder.send(getContext());
                            AnalysisUtil.event("bicy_p_riding_reconfirm").send(getContext());
                            return false;
                        }

                        @Override
                        public void onClose() {
                            bottomViewContainer.dismiss();

                            // Closing the card also clears the lock view model state, not just the
                            // card.
                            lockViewModel.clearState();
                            AnalysisUtil.event("bicy_p_riding_outreconfirmclose_ck").add("case", caseType).send(getContext());
                            super.onClose();
                        }
                    });
                    // A relocation check starts the card's checking animation, then asks the view
                    // model to relocate (passing 100 as given) and to confirm the relocation. The
                    // outcome comes back through getCheckResult and getRelocationResult.
                    noSpotView.setCheckListener(new CheckLoadingView.CheckListener() {
                        @Override
                        public void onCheck() {
                            AnalysisUtil.event("bicy_p_riding_outpark_alert_relocation_ck").send(getContext());
                            noSpotView.startCheck();
                            lockViewModel.relocate(getContext(), 100);
                            lockViewModel.confirmRelocation();
                        }
                    });
                    // Tagging the card lets the later refresh and check-result lookups find it.
                    noSpotView.setTag(R.id.bh_bottom_view_tag, OUT_OF_SPOT_VIEW_TAG);
                    bottomViewContainer.show(noSpotView);
                } else {
                    // The existing card is updated with the newer model instead of being replaced.
                    outOfSpotView.refresh(model);
                }

                // 触发弹出弹窗
                AnalysisUtil.Builder sBuilder = AnalysisUtil.event("bicy_p_riding_outpark_alert_sw");
                if (model.dispatchType == 2) {
                    sBuilder.add("type", 2);
                } else if (model.dispatchType == 3) {
                    sBuilder.add("type", 3);
                }
                sBuilder.add("timeType", ridingViewModel.getTimeType());
                sBuilder.send(getContext());

                // 展示弹窗
                LocationInfo locationInfo = ServiceManager.getInstance().getService(getContext(), MapService.class).getLocation();
                RidingInfo ridingInfo = ridingViewModel.getRidingInfo().getValue();

                AnalysisUtil.Builder nBuilder = AnalysisUtil.event("bicy_p_riding_outreconfirmcard_sw")
                        .add("case", returnBikeCase)
                        .add("userLat", locationInfo.latitude)
                        .add("userLng", locationInfo.longitude);

                if (ridingInfo != null) {
                    nBuilder.add("bikeLat", ridingInfo.lat)
                            .add("bikeLng", ridingInfo.lng)
                            .add("bikeID", ridingInfo.bikeNo);
                }

                nBuilder.send(getContext());
            }
        });
        // The emitted Boolean is not read. Every emission dismisses the loading dialog and shows a
        // new bluetooth-required card.
        lockViewModel.getForceBluetooth().observe(this.host, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean show) {
                dismissLoadingDialog(loadingDialog);

                ForceBluetoothView forceBluetoothView = new ForceBluetoothView(getContext(), null, new SimpleDialogListener() {
                    @Override
                    public boolean onConfirm() {
                        // Confirming only asks the system to turn bluetooth on and leaves the card
                        // visible. When STATE_ON arrives, the receiver dismisses the card and
                        // retries the lock.
                        AnalysisUtil.event("bicy_lockintercept_ck").add("btn", 1).send(getContext());
                        BleUtil.openBluetooth(getContext());
                        return true;
                    }

                    @Override
                    public boolean onNegative() {
                        return super.onCancel();
                    }

                    @Override
                    public void onClose() {
                        AnalysisUtil.event("bicy_lockintercept_ck").add("btn", 2).send(getContext());
                        bottomViewContainer.dismiss();
                        super.onClose();
                    }
                });
                AnalysisUtil.event("bicy_lockintercept_sw").send(getContext());
                // This tag is what bluetoothStateReceiver checks before dismissing the card and
                // retrying.
                forceBluetoothView.setTag(R.id.bh_bottom_view_tag, FORCE_BLUETOOTH_VIEW_TAG);
                bottomViewContainer.show(forceBluetoothView);
            }
        });

        // The success value is ignored. Any emission only resets the check text on the out-of-spot
        // card, and only if that card is present.
        lockViewModel.getCheckResult().observe(this.host, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean success) {
                LockOutOfSpotView outOfSpotView =
                        (LockOutOfSpotView) bottomViewContainer.findByTag(OUT_OF_SPOT_VIEW_TAG);

                if (outOfSpotView != null) {
                    outOfSpotView.setCheck(getStringRes(R.string.bh_riding_fragment_refresh_position_again));
                }
            }
        });

        // Only non-null relocation results are logged.
        lockViewModel.getRelocationResult().observe(this.host, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer result) {
                if (result != null) {
                    AnalysisUtil.event("bicy_p_riding_outpark_alert_relocation_result").add("result", result.intValue()).send(getContext());
                }
            }
        });

        // The branches run in a fixed order and the first true flag wins: success, locked,
        // helmetOn, inSpot, connected, and otherwise a fresh lock request. For example, a model
        // with both locked and inSpot true takes the locked branch.
        lockViewModel.getLockResult().observe(this.host, new Observer<LockModel>() {
            @Override
            public void onChanged(@Nullable LockModel model) {
                if (model != null) {
                    // A successful request closes the dialog and resets the return view. The final
                    // lock confirmation still comes from the getLockStatus observer.
                    if (model.success) {
                        dismissLoadingDialog(loadingDialog);
                        AnalysisUtil.event("bicy_p_lock").add("result", 0).send(getContext());

                        returnBikeView.reset();
                    } else if (model.locked) {

                        // The loading dialog stays open here. The state check, the bluetooth timer
                        // and polling are restarted so a later status result can settle it.
                        lockViewModel.checkLockState(getContext());

                        rescheduleBluetoothCheck();

                        lockViewModel.startPolling(getContext(), loopService);

                        AnalysisUtil.event("bicy_p_lock").add("result", 1).send(getContext());

                        if (lockListener != null) {
                            lockListener.onLockRetryRequested();
                        }
                    } else if (model.helmetOn) {
                        // Return mode is set to true here, while showReturnBikeView sets it to
                        // false.
                        lockViewModel.setReturnMode(getContext(), true);
                    } else if (model.inSpot) {
                        // Uses the orderId captured in onCreate.
                        ridingViewModel.startSpotReturn(orderId);
                    } else if (model.connected) {
                        dismissLoadingDialog(loadingDialog);

                        // The no-parking card gets a default model and two listeners: one for the
                        // card buttons and one for the rule link.
                        NoParkingAreaView noParkingAreaView = new NoParkingAreaView(getContext(), new NoParkingAreaModel(), new DialogListener() {
                            @Override
                            public boolean onConfirm() {
                                bottomViewContainer.dismiss();
                                if (lockListener != null) {
                                    lockListener.onNearestSpotRequested();
                                }
                                AnalysisUtil.event("bicy_p_riding_noParking_alert_nearest_ck").send(getContext());
                                return true;
                            }

                            @Override
                            public boolean onCancel() {
                                bottomViewContainer.dismiss();
                                AnalysisUtil.event("bicy_p_riding_noParking_alert_cancel_ck").send(getContext());
                                return true;
                            }

                            @Override
                            public void onClose() {
                                // 关闭骑行中的底卡
                                bottomViewContainer.dismiss();
                                AnalysisUtil.event("bicy_p_riding_noParking_alert_cancel_ck").send(getContext());
                            }
                        }, new NoParkingAreaView.NoParkingAreaListener() {
                            @Override
                            public void onNoParkingAreaSpotClick() {

                                // 跳转禁停区规则
                                AnalysisUtil.event("bicy_p_riding_noParking_alert_what_ck").send(getContext());
                                // Opens the no-parking rules page through the host. The card stays
                                // shown.
                                host.openUrl(WebUrls.getNoParkingAreaRuleUrl());
                            }
                        });

                        bottomViewContainer.show(noParkingAreaView);

                        // 禁停区域弹窗
                        AnalysisUtil.event("bicy_p_riding_noParking_alert_sw").send(getContext());

                    } else {
                        // No flag matched, so the lock is requested again.
                        lockViewModel.requestLock(getContext());
                    }
                }
            }
        });

        // A successful status ends the return: the flag is cleared, the listener is notified, the
        // duration is logged and the router is told. A failed, timed-out or null status shows the
        // return view, if nothing is shown, and resets it. Any other non-null status leaves
        // everything unchanged.
        lockViewModel.getLockStatus().observe(this.host, new Observer<LockStatus>() {
            @Override
            public void onChanged(@Nullable LockStatus lockStatus) {
                if (lockStatus != null) {
                    LogHelper.info("morning", "lockStatus is=" + lockStatus.oprStatus);
                    if (lockStatus.isSuccess()) {
                        dismissLoadingDialog(loadingDialog);
                        returningBike = false;

                        if (lockListener != null) {
                            lockListener.onLocked();
                        }

                        // The later of the two timestamps is used. For example, a missing argument
                        // gives 0 and a returnClickTime of 1000 gives 1000; an argument of 1500
                        // with a returnClickTime of 1000 gives 1500.
                        long startTime = getLockStartTime() > returnClickTime ? getLockStartTime()
                                : returnClickTime;
                        BluetoothService bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);
                        AnalysisUtil.event("bicy_p_dev_lock_duration").add("duration",
                                System.currentTimeMillis() - startTime)
                                .add("channel", lockViewModel.getChannel())
                                .add("", bluetoothService.isEnable() ? 1 : 0)
                                .send(getContext());
                        BizRouter.getInstance().onLockSuccess();
                    } else if (lockStatus.isFailed() || lockStatus.isTimeout()) {
                        dismissLoadingDialog(loadingDialog);

                        // 锁车失败
                        if (!bottomViewContainer.isShown()) {
                            bottomViewContainer.show(returnBikeView);
                        }
                        returnBikeView.reset();
                    }
                } else {
                    dismissLoadingDialog(loadingDialog);

                    if (!bottomViewContainer.isShown()) {
                        bottomViewContainer.show(returnBikeView);
                    }
                    returnBikeView.reset();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Polling stops and state is cleared before the receivers go, and the pending bluetooth
        // check is cancelled last so it cannot run after destruction.
        lockViewModel.stopPolling();
        lockViewModel.clearState();
        unregisterReceivers();
        cancelTask(bluetoothCheckTask);
    }

    private void registerReceivers() {
        host.registerReceiver(orderReceiver, new String[]{});
        // The bluetooth receiver listens only for adapter state changes.
        host.registerReceiverWithActions(bluetoothStateReceiver,
                new String[]{BluetoothAdapter.ACTION_STATE_CHANGED});
    }

    /**
     * Mirrors registerReceivers, and must stay paired with it.
     */
    private void unregisterReceivers() {
        host.unregisterReceiver(orderReceiver);
        host.unregisterReceiverWithActions(bluetoothStateReceiver);
    }

    /**
     * 开始还车
     */
    private void startReturnBike() {
        // 显示loading框
        loadingDialog = showLoadingDialog(R.string.bh_loading);

        // The dialog opens before the request. Each result observer above dismisses it when its
        // result arrives.
        lockViewModel.requestLock(getContext());
        // Supplies the locking and retry texts that returnBikeView displays during this attempt.
        ReturnBikeModel returnBikeModel = new ReturnBikeModel();
        returnBikeModel.loadingText = host.getString(R.string.bh_riding_fragment_lock_bike_ing);
        returnBikeModel.retryText = host.getString(R.string.bh_riding_fragment_fail_retry);
        returnBikeView.setReturnBikeModel(returnBikeModel);
    }

    /**
     * Entering the return view records returnClickTime, which the lock-duration event compares
     * against the start-time argument. It also marks returningBike so the bluetooth handlers act.
     */
    private void showReturnBikeView() {
        // 显示还车弹窗
        bottomViewContainer.show(returnBikeView);
        returnClickTime = System.currentTimeMillis();
        lockViewModel.setReturnMode(getContext(), false);
        returningBike = true;
    }

    /**
     * Shows the dispatch-fee card. Its confirm button continues into the return view, and the
     * appeal link opens the appeal page for this order.
     */
    private void showDispatchFeeDialog(final OutOfSpotModel model) {
        DispatchFeeReturnBikeBottomView dispatchFeeReturnBikeBottomView = new DispatchFeeReturnBikeBottomView(
                getContext(), model, new SimpleDialogListener() {
            @Override
            public boolean onNegative() {
                AnalysisUtil.Builder lBuilder = AnalysisUtil.event("bicy_p_riding_payReturn_alert_confirm_ck");
                if (model.dispatchType == 2) {
                    lBuilder.add("type", 2);
                } else if (model.dispatchType == 3) {
                    lBuilder.add("type", 3);
                }
                // freeOrNot is 0 only when feeType is exactly 0. Any other fee type reports 1.
                if (model.feeType == 0) {
                    lBuilder.add("freeOrNot", 0);
                } else {
                    lBuilder.add("freeOrNot", 1);
                }
                lBuilder.send(getContext());
                showReturnBikeView();
                return false;
            }

            @Override
            public void onClose() {
                bottomViewContainer.dismiss();
                super.onClose();
            }
        }, new DispatchFeeReturnBikeBottomView.AlreadyInSpotListener() {
            @Override
            public void onAlreadyInSpot() {
                // 跳转到申诉还车页面
                WebViewUtil.open(host.getActivity(), WebUrls.getAppealUrl(orderId));

                AnalysisUtil.Builder lBuilder = AnalysisUtil.event("bicy_p_riding_payReturn_alert_appeal_ck");
                if (model.dispatchType == 2) {
                    lBuilder.add("type", 2);
                } else if (model.dispatchType == 3) {
                    lBuilder.add("type", 3);
                }
                lBuilder.send(getContext());
            }
        });
        // The card is shown before its impression event is logged, using the same type and
        // freeOrNot rules as the confirm event.
        bottomViewContainer.show(dispatchFeeReturnBikeBottomView);

        // 展示调度费告知弹窗
        AnalysisUtil.Builder lBuilder = AnalysisUtil.event("bicy_p_riding_payReturn_alert_confirm_sw");
        if (model.dispatchType == 2) {
            lBuilder.add("type", 2);
        } else if (model.dispatchType == 3) {
            lBuilder.add("type", 3);
        }
        if (model.feeType == 0) {
            lBuilder.add("freeOrNot", 0);
        } else {
            lBuilder.add("freeOrNot", 1);
        }
        lBuilder.send(getContext());
    }

    /**
     * 获取开始上锁时间，未传入时为0
     *
     * @return 毫秒时间，或0
     */
    private long getLockStartTime() {
        // Returns 0 when there is no host, no arguments or no stored value. The duration
        // calculation then falls back to returnClickTime because it takes the larger value.
        if (host == null) {
            return 0;
        }
        Bundle bundle = host.getArguments();
        if (bundle == null) {
            return 0;
        }

        return bundle.getLong("key_lock_start_time", 0);
    }

    /**
     * Three early exits apply: bluetooth is off, the experiment flag is disabled, or a scan has
     * already started. Only when all three checks pass is the scan started and the flag set.
     */
    private void startBluetoothPreScan() {
        if (!bluetoothService.isEnable()) {
            return;
        }

        if (!ServiceManager.getInstance().getService(getContext(), ExperimentService.class).isExperimentEnabled("hm_use_lock_pre_scan")) {
            return;
        }

        if (preScanStarted) {
            return;
        }

        // The scanner index is passed exactly as written.
        ServiceManager.getInstance().getService(getContext(), BluetoothService.class).getScanner(1).startScan(getContext());
        AnalysisUtil.event("bicy_p_lock_pre_scan_start").send(getContext());
        // Set only after the scan starts, so a return above leaves a later click free to try
        // again.
        preScanStarted = true;
    }

    /**
     * Every received broadcast reports a push. A missing order id extra becomes -1 and is compared
     * against the manager's current order id, and only a match updates the lock status.
     */
    private BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reportRidingPush(3);
            long orderId = intent.getLongExtra("key_order_id", -1);
            if (BHOrderManager.getInstance().getOrderId() == orderId) {
                lockViewModel.updateLockStatus(context, 2, new LockStatus(1));
            }
        }
    };

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to ERROR, which matches neither case and falls through to
            // the default branch.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // Every state change is reported, together with whether a return is in progress.
            reportBleChange(blueState, returningBike, 3);

            switch (blueState) {
                case BluetoothAdapter.STATE_OFF:
                    // The return view shows bluetooth as off only while returning and with the
                    // experiment enabled.
                    if (isLockBleExperimentEnabled() && returningBike) {
                        returnBikeView.setBtState(false);
                    }
                    break;
                case BluetoothAdapter.STATE_ON:
                    // The flag is set only by bluetoothCheckTask, so this event fires once after
                    // each off-detection and the flag is then cleared.
                    if (bluetoothTurnedOffByUser) {
                        AnalysisUtil.event("bicy_p_riding_bluetoothnew_op").add("type", 3).send(host.getContext());
                        bluetoothTurnedOffByUser = false;
                    }

                    if (isLockBleExperimentEnabled() && returningBike) {
                        returnBikeView.setBtState(true);
                    }
                    // The lock-state check runs whenever bluetooth comes back during a return,
                    // whatever the experiment flag says.
                    if (returningBike) {
                        lockViewModel.checkLockState(getContext());
                    }
                    BottomViewContainer container = bottomViewContainer;
                    // The lock is retried automatically only if the bluetooth-required card is the
                    // one being shown. A new loading dialog is opened and the result observers
                    // will close it.
                    if (container.isShown()
                            && container.findByTag(FORCE_BLUETOOTH_VIEW_TAG) instanceof ForceBluetoothView) {
                        container.dismiss();
                        loadingDialog = showLoadingDialog(R.string.bh_loading);
                        lockViewModel.requestLock(getContext());
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Runs 5000 ms after each reschedule. If bluetooth is still off and the experiment is enabled,
     * it logs the event, marks the flag that the STATE_ON handler reports, and shows bluetooth as
     * off in the return view.
     */
    private Runnable bluetoothCheckTask = new Runnable() {
        @Override
        public void run() {
            if (!bluetoothService.isEnable() && isLockBleExperimentEnabled()) {
                AnalysisUtil.event("bicy_p_riding_bluetoothnew_sw").add("type", 3).send(host.getContext());
                bluetoothTurnedOffByUser = true;
                returnBikeView.setBtState(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the return button is handled, since it is the one view this listener is attached
        // to.
        if (returnBikeButton == v) {
            LogHelper.info(TAG, "点击还车，显示还车确认对话框");
            ridingViewModel.onReturnClick();
            RidingInfo ridingInfo = ridingViewModel.getRidingInfo().getValue();
            // The click event is sent only when ride info has a value, and the location is read
            // from MapService for each coordinate.
            if (ridingInfo != null) {
                AnalysisUtil.event("bicy_p_riding_return_ck").add("locationLat", mapService.getLocation().latitude)
                        .add("locationLng", mapService.getLocation().longitude)
                        .add("vehicleLat", ridingInfo.lat)
                        .add("vehicleLng", ridingInfo.lng)
                        .send(getContext());
            }
            // The lock request and return setup come first, and the optional bluetooth pre-scan
            // follows.
            startReturnBike();
            startBluetoothPreScan();
        }
    }

    /**
     * 设置监听
     */
    public void setLockListener(LockListener lockListener) {
        // Replacing the listener takes effect for all later callbacks. Null is tolerated because
        // every use checks it.
        this.lockListener = lockListener;
    }
}
