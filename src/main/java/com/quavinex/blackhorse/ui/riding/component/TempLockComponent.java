/*
 * Runs the pause-ride (temporary lock) flow on the riding screen. A click on the lock button may
 * first show a guide dialog, which appears only until a storage flag is cleared; it then sends a
 * lock request through TempLockViewModel, shows a loading dialog and raises the locking flag.
 * Results come back through observers on the view model's lock model, status and report, and
 * through a push receiver; these paths end in onLockSuccess, showLockFailure or the
 * no-parking-area sheet, and all three clear locking and re-enable the buttons. A delayed checker
 * and a Bluetooth state receiver move the bottom sheet between a Bluetooth-closed prompt and a
 * resumed BLE lock. init must run before onViewCreated, because the observers and receivers use
 * the services and view models it fetches.
 */
package com.quavinex.blackhorse.ui.riding.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.arch.lifecycle.Observer;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.SimpleDialogListener;
import com.quavinex.blackhorse.baseservice.httploop.LoopService;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.baseservice.map.base.LocationInfo;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.home.bh.CityConfigManager;
import com.didi.bike.ebike.biz.lock.TempLockViewModel;
import com.quavinex.blackhorse.biz.lock.model.NoParkingAreaModel;
import com.quavinex.blackhorse.biz.lock.model.ReturnBikeModel;
import com.quavinex.blackhorse.biz.lock.model.TempLockModel;
import com.quavinex.blackhorse.biz.riding.RidingViewModel;
import com.quavinex.blackhorse.data.config.bh.CityConfig;
import com.quavinex.blackhorse.data.lock.LockState;
import com.didi.bike.ebike.data.lock.TempLockReport;
import com.quavinex.blackhorse.data.lock.TempLockStatus;
import com.quavinex.blackhorse.data.riding.RidingInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.riding.bottom.NoParkingAreaView;
import com.quavinex.blackhorse.ui.riding.dialog.TempLockGuideData;
import com.quavinex.blackhorse.ui.riding.dialog.TempLockGuideDialog;
import com.quavinex.blackhorse.ui.webview.WebUrls;
import com.quavinex.blackhorse.ui.widgets.lock.LockBottomViewContainer;
import com.quavinex.blackhorse.ui.widgets.lock.ReturnBikeView;
import com.didi.bike.utils.PixUtil;
import com.quavinex.blackhorse.utils.log.LogHelper;

/**
 * 控制暂停用车Button
 */
public class TempLockComponent extends BaseLockComponent implements View.OnClickListener {

    /**
     * Tag attached to every log line this component writes.
     */
    public static final String TAG = "TempLockComponent";

    /**
     * Posted by scheduleBluetoothCheck once the server accepts a lock request. That method cancels
     * any earlier pending post first, so only one check waits at a time.
     */
    private static final int BT_CHECK_DELAY_MS = 5000; // delay before checking the bluetooth state

    /**
     * Supplies the riding info used by onClick and canTempLock and the ride state that drives
     * updateLockVisibility; onLockSuccess moves it to TempLock.
     */
    private RidingViewModel ridingViewModel;

    /**
     * Issues the lock request, the BLE lock and the status polling; its LiveData streams feed the
     * observers set up in observeViewModels.
     */
    private TempLockViewModel tempLockViewModel;

    /**
     * Hosts the sheet currently shown at the bottom, either returnBikeView or a NoParkingAreaView;
     * showLockFailure uses isShown to choose between a retry prompt and a toast.
     */
    private LockBottomViewContainer bottomContainer;

    /**
     * Built in onViewCreated; shows the lock-in-progress and Bluetooth-closed states and reports
     * close, retry and open-Bluetooth actions back to this component.
     */
    private ReturnBikeView returnBikeView;

    /**
     * Takes the lock button's place once the swap animation ends and applyButtonStyles makes it
     * visible.
     */
    private TextView unlockButton;

    private TextView returnButton;

    /**
     * Container whose width animates from leftWidth to rightWidth; animateButtonSwap reads its
     * current width to tell whether the swap has already happened.
     */
    private View lockLayout;

    private View lockDivider;

    private TextView lockButton;

    /**
     * Kept so onDestroy can cancel it and so a running animation blocks a second start.
     */
    private ValueAnimator buttonAnimator;

    /**
     * True from the moment a lock request is sent until success, failure, a no-parking rejection
     * or a close of the sheet. The receivers and the checker act only while it is true.
     */
    private boolean locking;

    /**
     * Holds the most recent loading dialog; it is dismissed before any sheet or new dialog is
     * shown so dialogs never stack.
     */
    private DialogInterface loadingDialog;

    private MapService mapService;

    private BluetoothService bluetoothService;

    /**
     * Set when the checker finds Bluetooth still off during a lock; the next STATE_ON sends one
     * analytics event and clears it.
     */
    private boolean btTimeoutFired;

    /**
     * Handed to tempLockViewModel.init in init for the status polling.
     */
    private LoopService loopService;

    /**
     * Set by startTempLock; both tracking methods report the current time minus this value.
     */
    private long lockStartTime = 0;

    /**
     * Handles the lock-success push by reporting it and, for the current order only, asking the
     * view model to query the lock result.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.info(TAG, "receive tempLock success push");
            reportRidingPush(1);
            BHOrderManager manager = BHOrderManager.getInstance();
            // A push without key_order_id reads as -1, so it matches only when the current order
            // id is also -1.
            if (manager.getOrderId() == intent.getLongExtra("key_order_id", -1L)) {
                tempLockViewModel.queryTempLockResult(context, 2);
            }
        }
    };

    /**
     * Listens for ACTION_STATE_CHANGED from the adapter, as registered in registerReceivers, and
     * resumes or pauses the lock UI to match.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives BluetoothAdapter.ERROR, which matches neither case below, so
            // only logging and reporting happen.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.ERROR);
            LogHelper.info(TAG, String.format("bt state change [state:%d, ing:%b]", state, locking));
            reportBleChange(state, locking, 1);

            switch (state) {
                // bluetooth is open.
                case BluetoothAdapter.STATE_ON:
                    // The event is sent only when Bluetooth comes on after the checker has already
                    // shown the Bluetooth-closed sheet.
                    if (btTimeoutFired) {
                        AnalysisUtil.event("bicy_p_riding_bluetoothnew_op")
                                .put("type", 1).send(fragment.getContext());
                        btTimeoutFired = false;
                    }
                    // Any open bottom sheet closes once Bluetooth is on, whether or not a lock is
                    // in progress.
                    bottomContainer.dismiss();
                    // Under the experiment, the loading dialog is restored so progress is visible
                    // again after the Bluetooth-closed sheet closes; dismissing first avoids two
                    // dialogs.
                    if (isLockBleExperimentEnabled()) {
                        if (locking) {
                            dismissDialog(loadingDialog);
                            loadingDialog = showLoadingDialog(R.string.bh_riding_fragment_temp_lock_loading);
                        }
                    }
                    // The BLE lock is retried whenever Bluetooth comes on during a lock, whether
                    // or not the experiment is enabled.
                    if (locking) {
                        tempLockViewModel.bleTempLock(getContext());
                    }
                    break;

                // bluetooth is closed.
                case BluetoothAdapter.STATE_OFF:
                    // Only under the experiment and during a lock does the loading dialog give way
                    // to the Bluetooth-closed sheet, where the user can turn Bluetooth on or
                    // retry.
                    if (isLockBleExperimentEnabled()) {
                        if (locking) {
                            dismissDialog(loadingDialog);
                            bottomContainer.show(returnBikeView);
                            returnBikeView.setState(LockState.LOCKING_BT_CLOSE);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Runs BT_CHECK_DELAY_MS after the request is accepted. If Bluetooth is still off, the
     * experiment is on and a lock is in progress, it shows the Bluetooth-closed sheet and marks
     * btTimeoutFired.
     */
    private Runnable bluetoothChecker = new Runnable() {
        @Override
        public void run() {
            if (!bluetoothService.isEnable() && isLockBleExperimentEnabled()) {
                LogHelper.info(TAG, String.format("bt checker run [ing:%b]", locking));
                if (locking) {
                    AnalysisUtil.event("bicy_p_riding_bluetoothnew_sw")
                            .put("type", 1).send(fragment.getContext());

                    btTimeoutFired = true;
                    dismissDialog(loadingDialog);
                    bottomContainer.show(returnBikeView);
                    returnBikeView.setState(LockState.LOCKING_BT_CLOSE);
                }
            }
        }
    };

    @Override
    public void init() {
        // Fetches the services and both view models, and initialises tempLockViewModel with the
        // loop service before the receivers that call it are registered.
        super.init();
        // mapService
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        // bluetoothService
        bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);

        loopService = ServiceManager.getInstance().getService(fragment.getContext(), LoopService.class);

        ridingViewModel = getViewModel(RidingViewModel.class);
        tempLockViewModel = getViewModel(TempLockViewModel.class);

        tempLockViewModel.init(getContext(), loopService);

        // The receivers stay registered until onDestroy unregisters them.
        registerReceivers();
    }

    @Override
    public void onViewCreated(View view) {
        // Binds the views and builds returnBikeView. Only lockButton gets this component as click
        // listener, and onClick handles only that view.
        super.onViewCreated(view);
        returnButton = (TextView) fragment.findViewById(R.id.return_bike);
        lockButton = (TextView) fragment.findViewById(R.id.temp_lock_bike);
        unlockButton = (TextView) fragment.findViewById(R.id.temp_unlock_bike);
        lockLayout = fragment.findViewById(R.id.temp_lock_layout);
        lockDivider = fragment.findViewById(R.id.temp_lock_divider);
        lockButton.setOnClickListener(this);

        bottomContainer = (LockBottomViewContainer) fragment.findViewById(R.id.bottom_view_container);
        returnBikeView = new ReturnBikeView(getContext());
        returnBikeView.setListener(new ReturnBikeView.Listener() {
            // Closing the sheet clears locking, so later Bluetooth events and the checker stop
            // acting; nothing in this method touches the request already sent.
            @Override
            public void onClose() {
                bottomContainer.dismiss();
                locking = false;
            }

            @Override
            public void onRetry(boolean onLine) {
                if (onLine) {
                    AnalysisUtil.event("bicy_p_riding_retry_bleOpen_ck").send(getContext());
                } else {
                    AnalysisUtil.event("bicy_p_riding_retry_bleClose_ck")
                            .put("type", 3).send(getContext());
                }

                returnBikeView.setState(LockState.LOCKING_BT_CLOSE);
                tempLockViewModel.requestTempLock(getContext());
                locking = true;
            }

            // Only turns the adapter on; the lock resumes when STATE_ON reaches
            // bluetoothStateReceiver.
            @Override
            public void onOpenBluetooth() {
                if (!bluetoothService.isEnable()) {
                    bluetoothService.setEnable(true);
                }
            }
        });

        // computeWidths runs before applyInitialLayout because that method sizes the row with the
        // widths it computes.
        updateLockVisibility();
        observeViewModels();
        computeWidths();
        applyInitialLayout();
    }

    private void observeViewModels() {

        // Visibility is recomputed on every state change. A TempLock state, including one already
        // current when the observer attaches, swaps the buttons and turns the map icons orange.
        ridingViewModel.getStateData().observe(fragment, new Observer<BHState>() {
            @Override
            public void onChanged(@Nullable BHState bhState) {
                updateLockVisibility();
                if (bhState == BHState.TempLock) {
                    updateMapMarker();
                }
            }
        });

        // Handles the server's answer to a lock request.
        tempLockViewModel.getTempLockModel().observe(fragment, new Observer<TempLockModel>() {
            @Override
            public void onChanged(@Nullable TempLockModel lockModel) {
                if (lockModel != null) {
                    // Once the request is accepted, this starts the delayed Bluetooth check, tries
                    // the BLE lock and starts status polling; a success from either the status
                    // observer or the report observer finishes the lock.
                    if (lockModel.success) { // 暂停请求发送成功
                        scheduleBluetoothCheck();
                        tempLockViewModel.bleTempLock(getContext());
                        tempLockViewModel.startStatusLoop(getContext());
                    } else {
                        // failType 1 marks a rejected request; the status observer uses 0 for a
                        // null status, 2 for failed and 3 for timeout.
                        trackLockFailure(1);
                        // A no-parking rejection skips showLockFailure, so there is no toast or
                        // retry prompt; the explanatory sheet is shown instead.
                        if (lockModel.inNoParkingArea) { // 暂停失败且在禁停区
                            dismissDialog(loadingDialog);
                            enableButtons();
                            locking = false;
                            // show NoParkingAreaView
                            showNoParkingArea();
                        } else {
                            showLockFailure(lockModel.message);
                        }
                    }
                }
            }

            // Builds a sheet flagged as a temporary lock. Confirm, cancel and dismiss only close
            // it, and tapping the spot link opens the web page on areas where pausing is not
            // allowed.
            private void showNoParkingArea() {
                NoParkingAreaModel model = new NoParkingAreaModel();
                model.isTempLock = true;
                model.title = getContext().getString(R.string.bh_riding_fragment_no_parking_area_temp_lock_title);
                model.negative = getContext().getString(R.string.bh_got_it);
                NoParkingAreaView noParkingArea = new NoParkingAreaView(getContext(), model,
                        new DialogListener() {
                            @Override
                            public boolean onConfirm() {
                                // 点击 "知道了"
                                bottomContainer.dismiss();
                                return true;
                            }

                            @Override
                            public boolean onCancel() {
                                bottomContainer.dismiss();
                                return true;
                            }

                            @Override
                            public void onDismiss() {
                                bottomContainer.dismiss();

                            }
                        }, new NoParkingAreaView.NoParkingAreaListener() {
                    @Override
                    public void onNoParkingAreaSpotClick() {
                        AnalysisUtil.event("bicy_p_riding_noTemp_alert_what_ck")
                                .send(getContext());
                        fragment.openWebPage(WebUrls.getNoTempLockAreaUrl());
                    }
                });
                AnalysisUtil.event("bicy_p_riding_noTemp_alert_sw").send(getContext());
                bottomContainer.show(noParkingArea);
            }
        });

        // A null status counts as failure type 0. A status that is neither success, failed nor
        // timeout changes nothing here, so polling goes on.
        tempLockViewModel.getTempLockStatus().observe(fragment, new Observer<TempLockStatus>() {
            @Override
            public void onChanged(@Nullable TempLockStatus tempLockStatus) {
                if (tempLockStatus != null) {
                    LogHelper
                            .info(TAG, "tempLockStatus status " + tempLockStatus.oprStatus);
                    if (tempLockStatus.isSuccess()) {
                        trackLockDuration();
                        onLockSuccess();
                    } else if (tempLockStatus.isFailed() || tempLockStatus.isTimeout()) {
                        // For example, a timed-out status is reported as failType 3 and a plain
                        // failure as 2.
                        trackLockFailure(tempLockStatus.isTimeout() ? 3 : 2);
                        showLockFailure(getContext().getString(R.string.bh_riding_fragment_temp_lock_fail));
                    }
                } else {
                    trackLockFailure(0);
                    showLockFailure(getContext().getString(R.string.bh_riding_fragment_temp_lock_fail));
                }
            }
        });

        // Any non-null report is treated as a completed lock, the same as a successful status.
        tempLockViewModel.getTempLockReport().observe(fragment, new Observer<TempLockReport>() {
            @Override
            public void onChanged(@Nullable TempLockReport tempLockReport) {
                if (tempLockReport != null) {
                    trackLockDuration();
                    onLockSuccess();
                }
            }
        });
    }

    /**
     * Clears the lock UI, stops polling and then sets the ride state to TempLock. That state
     * change fires the state observer, which calls updateMapMarker again; the early returns in
     * animateButtonSwap keep that second call from restarting the animation. A pending
     * bluetoothChecker still runs but does nothing, because locking is now false.
     */
    private void onLockSuccess() {
        dismissDialog(loadingDialog);
        enableButtons();
        updateMapMarker();
        bottomContainer.dismiss();
        locking = false;
        tempLockViewModel.stopStatusLoop();

        ridingViewModel.setState(BHState.TempLock);
    }

    /**
     * When a sheet is open, the failure appears there as a retry prompt; otherwise it is shown as
     * a toast with the given message.
     */
    private void showLockFailure(String lockMessage) {
        dismissDialog(loadingDialog);
        enableButtons();
        if (bottomContainer.isShown()) {
            returnBikeView.showRetry();
        } else {
            showToast(lockMessage);
        }
        locking = false;
    }

    @Override
    public void onDestroy() {
        // Cancels the animator, stops polling, drops the pending Bluetooth check and unregisters
        // both receivers, so no callback acts on this component after destruction.
        super.onDestroy();
        if (buttonAnimator != null) {
            buttonAnimator.cancel();
            buttonAnimator = null;
        }

        tempLockViewModel.stopStatusLoop();
        removeCallbacks(bluetoothChecker);

        unregisterReceivers();
    }

    @Override
    public void onClick(View view) {
        // Missing riding info counts as inside the operating region, giving type 1; type 2 means
        // outside.
        if (lockButton == view) {
            RidingInfo ridingInfo = (RidingInfo) ridingViewModel.getRidingInfo().getValue();
            boolean inRegion = ridingInfo == null || ridingInfo.inOpRegion == 1;
            // analysis
            AnalysisUtil.event("bicy_p_riding_temp_ck")
                    .put("type", inRegion ? 1 : 2)
                    .send(getContext());
            // The guide appears while the stored flag is true, which is the default, and the flag
            // is cleared right away. The lock then starts only when the guide is confirmed.
            if (shouldShowGuide(getContext())) {
                showGuideDialog();
                markGuideShown(getContext());
            } else {
                startTempLock();
            }
        }
    }

    /**
     * Returns true when the key has never been written.
     */
    public boolean shouldShowGuide(Context context) {
        final StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        return storageService.getBoolean("key_show_guide_temp_lock", true);
    }

    public void markGuideShown(Context context) {
        final StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        storageService.putBoolean("key_show_guide_temp_lock", false);
    }

    /**
     * The guide cannot be dismissed by tapping outside it. Only confirm starts the lock; negative
     * closes it without locking.
     */
    private void showGuideDialog() {
        TempLockGuideData guideData =
                new TempLockGuideData(R.raw.bh_ridding_templock_guide_clock,
                        fragment.getString(R.string.bh_got_it), 2);
        TempLockGuideDialog dialog = new TempLockGuideDialog(guideData, new SimpleDialogListener() {
            @Override
            public boolean onConfirm() {
                startTempLock();
                return true;
            }

            @Override
            public boolean onNegative() {
                return true;
            }

            @Override
            public void onDismiss() {

            }
        });
        dialog.setDismissible(false);
        showDialog(dialog);
    }

    /**
     * Disables the buttons, shows the loading dialog, sends the request and raises locking. It
     * also fills returnBikeView's texts for any sheet shown later and records the start time. If
     * canTempLock refuses, only a toast appears.
     */
    private void startTempLock() {
        if (canTempLock()) {
            disableButtons();
            loadingDialog = showLoadingDialog(R.string.bh_riding_fragment_temp_lock_loading);
            tempLockViewModel.requestTempLock(getContext());
            locking = true;
            ReturnBikeModel model = new ReturnBikeModel();
            model.title = fragment.getString(R.string.bh_riding_fragment_temp_lock_bike_ing);
            model.retryText = fragment.getString(R.string.bh_riding_fragment_temp_lock_fail_retry);
            model.bluetoothNotice = fragment.getString(R.string.bh_riding_fragment_temp_lock_bluetooth_notice);
            returnBikeView.setReturnBikeModel(model);
            lockStartTime = System.currentTimeMillis();
        } else {
            showToast(fragment.getString(R.string.bh_riding_fragment_temp_lock_over_power_ring));
        }
    }

    /**
     * Missing riding info allows the lock; otherwise only inPowerOffRing == 1 does, so a value of
     * 0 leads to the toast in startTempLock.
     */
    private boolean canTempLock() {
        RidingInfo ridingInfo = (RidingInfo) ridingViewModel.getRidingInfo().getValue();
        if (ridingInfo == null) {
            return true;
        }
        return ridingInfo.inPowerOffRing == 1;
    }

    /**
     * Starts the button swap and switches both map location icons to the orange variants.
     */
    private void updateMapMarker() {
        animateButtonSwap();
        mapService.setLocationIcons(R.drawable.bh_icon_map_location_bike_arrow_orange,
                R.drawable.bh_icon_map_location_bike_regular_orange);
    }

    /**
     * Sets the row's starting layout: the lock container gets leftWidth and the return button
     * rightWidth. applyButtonStyles later swaps them.
     */
    private void applyInitialLayout() {
        setViewWidth(lockLayout, leftWidth);
        setViewWidth(returnButton, rightWidth);
    }

    /**
     * Runs when the swap animation ends. It shows unlockButton in the lock button's place,
     * replaces the per-frame GradientDrawables with the resource backgrounds and fixes the swapped
     * widths.
     */
    private void applyButtonStyles() {
        // apply temp lock state
        unlockButton.setVisibility(View.VISIBLE);
        lockButton.setVisibility(View.INVISIBLE);
        ViewCompat.setBackground(unlockButton,
                ContextCompat.getDrawable(getContext(), R.drawable.bh_confirm_button_background));
        unlockButton.setTextColor(ContextCompat.getColor(getContext(),
                R.color.bh_confirm_button_text_color));

        // apply origin state of lock button
        ViewCompat.setBackground(lockButton,
                ContextCompat.getDrawable(getContext(), R.drawable.bh_confirm_button_background));
        lockButton.setTextColor(ContextCompat.getColor(getContext(),
                R.color.bh_confirm_button_text_color));

        // apply origin state of returnButton
        ViewCompat.setBackground(returnButton,
                ContextCompat.getDrawable(getContext(),
                        R.drawable.bh_confirm_button_background_negative));
        returnButton.setTextColor(ContextCompat.getColor(getContext(),
                R.color.bh_confirm_button_text_color_negative));

        // reset layout
        setViewWidth(lockLayout, rightWidth);
        setViewWidth(returnButton, leftWidth);
    }

    /**
     * Recomputes widths if either is still 0. It skips the animation when the layout is already at
     * rightWidth or an animation is running, so repeated TempLock updates start at most one swap.
     */
    private void animateButtonSwap() {
        if (leftWidth == 0 || rightWidth == 0) {
            computeWidths();
        }

        if (lockLayout.getWidth() == rightWidth) {
            return;
        }

        if (buttonAnimator != null && buttonAnimator.isRunning()) {
            return;
        }

        // Progress runs from 0 to 1 over 300 ms, and the end listener applies the final styles.
        buttonAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        buttonAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                applyButtonStyles();
            }
        });
        buttonAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            GradientDrawable lockDrawable = new GradientDrawable();
            GradientDrawable unlockDrawable = new GradientDrawable();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();

                // Each frame interpolates both widths so their sum stays constant; with leftWidth
                // 200 and rightWidth 400, progress 0.25 gives 250 and 350.
                int leftWidthValue = (int) (leftWidth + progress * (rightWidth - leftWidth));
                int rightWidthValue = (int) (rightWidth + progress * (leftWidth - rightWidth));
                setViewWidth(lockLayout, leftWidthValue);
                setViewWidth(returnButton, rightWidthValue);

                // Gray levels cross over: the lock button fades from 244 to 51 and the return
                // button from 51 to 244. At progress 0.5 both are (int)147.5 = 147.
                int lockButtonRgb = (int) (244 + progress * (51 - 244));
                int returnButtonRgb = (int) (51 + progress * (244 - 51));

                lockDrawable.setCornerRadius(PixUtil.dp2px(getContext(), 25));
                lockDrawable.setColor(Color.argb(0xff, lockButtonRgb, lockButtonRgb, lockButtonRgb));
                // lockButton and unlockButton share one rounded drawable. The solid color set on
                // returnButton is replaced within the same frame by the rounded unlockDrawable.
                lockButton.setBackground(lockDrawable);
                unlockButton.setBackground(lockDrawable);
                returnButton.setBackgroundColor(Color.argb(0xff, returnButtonRgb,
                        returnButtonRgb, returnButtonRgb));

                unlockDrawable.setCornerRadius(PixUtil.dp2px(getContext(), 25));
                unlockDrawable.setColor(Color.argb(0xff, returnButtonRgb, returnButtonRgb,
                        returnButtonRgb));
                returnButton.setBackground(unlockDrawable);
            }
        });
        buttonAnimator.start();
    }

    /**
     * Used while a request is in flight so no second lock or return can start.
     */
    private void disableButtons() {
        returnButton.setEnabled(false);
        lockButton.setEnabled(false);
        unlockButton.setEnabled(false);
    }

    private void enableButtons() {
        returnButton.setEnabled(true);
        lockButton.setEnabled(true);
        unlockButton.setEnabled(true);
    }

    /**
     * Compares the bike coordinates in the riding info with the map service's current location and
     * returns true when MapUtil.getDistance is at most 150. Both values must be non-null before
     * calling.
     */
    private boolean isWithinLockRange() {
        RidingInfo ridingInfo = (RidingInfo) ridingViewModel.getRidingInfo().getValue();
        LocationInfo locationInfo = mapService.getLocation();
        BHLatLng mobike = new BHLatLng(ridingInfo.lat, ridingInfo.lng);
        BHLatLng user = new BHLatLng(locationInfo.lat, locationInfo.lng);
        double distance = MapUtil.getDistance(mobike, user);
        return distance <= 150;
    }

    /**
     * The push receiver goes through the fragment's local broadcast registration, and the
     * Bluetooth receiver through the system broadcast for adapter state changes.
     */
    private void registerReceivers() {
        fragment.registerLocalReceiver(pushReceiver, new String[]{});
        fragment.registerReceiver(bluetoothStateReceiver, new String[]{BluetoothAdapter.ACTION_STATE_CHANGED});
    }

    private void unregisterReceivers() {
        fragment.unregisterLocalReceiver(pushReceiver);
        fragment.unregisterReceiver(bluetoothStateReceiver);
    }

    /**
     * Removing before posting keeps repeated accepted requests from queueing several checks.
     */
    private void scheduleBluetoothCheck() {
        fragment.removeCallbacks(bluetoothChecker);
        fragment.postDelayed(bluetoothChecker, BT_CHECK_DELAY_MS);
    }

    /**
     * Temp lock button visibility control
     */
    public void updateLockVisibility() {
        // Runs on view creation and on every state change, so the show event is sent each time the
        // button is shown.
        BHOrderManager manager = BHOrderManager.getInstance();
        // 判断是否处于暂停计费状态
        boolean isTemLock = (manager.getCurrentOrder().getState() == BHState.TempLock);
        // 读取配置是否可以暂停计费
        CityConfigManager configManager = CityConfigManager.getInstance();
        CityConfig configLock = configManager.getCityConfig(fragment.getContext());
        // 显示条件 处于暂停计费状态 或者 存在城市暂停计费开关
        if(isTemLock || configLock.tempLockSwitch == 1){
            AnalysisUtil.event("bicy_p_dev_riding_show_tmplock_btn").send(getContext());
            lockLayout.setVisibility(View.VISIBLE);
            lockDivider.setVisibility(View.VISIBLE);
        }else{
            lockLayout.setVisibility(View.GONE);
            lockDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 暂停计费时长
     */
    public void trackLockDuration(){
        // Reads the Bluetooth state at the moment of success and the view model's channel, and
        // reports the time elapsed since lockStartTime.
        BluetoothService bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);
        boolean bluetoothOpen = bluetoothService.isEnable();
        String tempLockChannel = tempLockViewModel.getChannel();
        AnalysisUtil.event("bicy_p_dev_riding_temp_lock_duration")
                .put("channel", tempLockChannel)
                .put("", bluetoothOpen ? 1 : 0)
                .put("duration", System.currentTimeMillis() - lockStartTime)
                .send(getContext());
    }

    /**
     * 暂停计费失败
     */
    public void trackLockFailure(int failType){
        // Sends the same fields as trackLockDuration plus failType, which the observers set to 0,
        // 1, 2 or 3.
        BluetoothService bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);
        boolean bluetoothOpen = bluetoothService.isEnable();
        String tempLockChannel = tempLockViewModel.getChannel();
        AnalysisUtil.event("bicy_p_dev_riding_temp_lock_fail")
                .put("channel", tempLockChannel)
                .put("", bluetoothOpen ? 1 : 0)
                .put("duration", System.currentTimeMillis() - lockStartTime)
                .put("failType", failType)
                .send(getContext());
    }
}
