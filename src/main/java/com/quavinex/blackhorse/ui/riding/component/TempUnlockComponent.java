/*
 * Runs the temporary-unlock flow on the riding screen: a tap on the temp-unlock button disables
 * the buttons, shows a loading dialog, asks TempUnlockViewModel to unlock and schedules a
 * Bluetooth check five seconds later. LiveData from the view models drive the rest: a received
 * TempUnlock starts a Bluetooth unlock plus a status query, a successful status switches the order
 * state to Riding and animates the buttons, and a result or failing timeout restores the buttons
 * and reports the failure. The shared unlocking flag tells the Bluetooth receiver and the delayed
 * checker whether an unlock is in flight, so Bluetooth turning off shows the ReturnBikeView panel
 * and turning on retries the Bluetooth unlock. bindViews relies on onInit having run, since its
 * listeners and observers use the services and view models fetched there.
 */
package com.quavinex.blackhorse.ui.riding.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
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
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.lock.model.ReturnBikeModel;
import com.quavinex.blackhorse.biz.riding.RidingViewModel;
import com.quavinex.blackhorse.biz.unlock.TempUnlockViewModel;
import com.quavinex.blackhorse.biz.unlock.model.TimeOutModel;
import com.quavinex.blackhorse.data.common.Result;
import com.quavinex.blackhorse.data.lock.LockState;
import com.quavinex.blackhorse.data.riding.RidingInfo;
import com.quavinex.blackhorse.data.unlock.TempUnlock;
import com.quavinex.blackhorse.data.unlock.TempUnlockStatus;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.lock.LockBottomViewContainer;
import com.quavinex.blackhorse.ui.widgets.lock.ReturnBikeView;
import com.didi.bike.utils.PixUtil;
import com.quavinex.blackhorse.utils.log.LogHelper;

/**
 * Acts as its own click listener, but bindViews attaches it only to the temp-unlock button and
 * onClick ignores every other view.
 */
public class TempUnlockComponent extends BaseLockComponent implements View.OnClickListener {

    private static final String TAG = "TempUnlockComponent";

    private TextView topContentText;
    private TextView returnBikeButton;
    private TextView tempLockButton;
    private TextView tempUnlockButton;

    private View tempLockLayout;
    private LockBottomViewContainer bottomContainer;
    /**
     * Kept in a field so a running animation is not restarted and onDestroy can cancel it.
     */
    private ValueAnimator widthAnimator;

    /**
     * Holds the latest loading dialog; paths that end or pause an unlock dismiss it before
     * anything else is shown.
     */
    private DialogInterface loadingDialog;
    private ReturnBikeView returnBikeView;

    private TempUnlockViewModel tempUnlockViewModel;
    private RidingViewModel ridingViewModel;

    private MapService mapService;
    private BluetoothService bluetoothService;
    /**
     * Set by startTempUnlock and by a retry, cleared by a result, any status, a failing timeout or
     * a cancel; the Bluetooth receiver and checker act only while it is true.
     */
    private boolean unlocking;

    /**
     * Receivers are registered here and unregistered in onDestroy, so they live for the whole
     * component lifetime, not just while views are bound.
     */
    @Override
    public void onInit() {
        super.onInit();

        bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);

        tempUnlockViewModel = getViewModel(TempUnlockViewModel.class);
        ridingViewModel = getViewModel(RidingViewModel.class);

        registerReceivers();
    }

    @Override
    public void bindViews(View parent) {
        super.bindViews(parent);

        topContentText = fragment.findView(R.id.top_content);
        returnBikeButton = fragment.findView(R.id.return_bike);
        tempLockButton = fragment.findView(R.id.temp_lock_bike);
        tempUnlockButton = fragment.findView(R.id.temp_unlock_bike);
        tempLockLayout = fragment.findView(R.id.temp_lock_layout);
        tempUnlockButton.setOnClickListener(this);

        bottomContainer = fragment.findView(R.id.bottom_view_container);
        // The panel is built in code and only placed into bottomContainer when Bluetooth is found
        // off or a retry is needed.
        returnBikeView = new ReturnBikeView(getContext());
        returnBikeView.setListener(new ReturnBikeView.Listener() {
            @Override
            public void onCancel() {
                bottomContainer.hideView();
                unlocking = false;
            }

            @Override
            public void onRetry(boolean bleOpenStatus) {
                if (bleOpenStatus) {
                    Analytics.newEvent("bicy_p_riding_retry_bleOpen_ck").send(getContext());
                } else {
                    Analytics.newEvent("bicy_p_riding_retry_bleClose_ck")
                            .addParam("type", 3)
                            .send(getContext());
                }
                returnBikeView.setState(LockState.LOCKING_BT_CLOSE);
                tempUnlockViewModel.unlock(getContext());
                unlocking = true;
            }

            @Override
            public void onEnableBluetooth() {
                // Only asks to enable Bluetooth when it is off; the STATE_ON broadcast then
                // resumes the unlock.
                if (!bluetoothService.isEnable()) {
                    bluetoothService.setEnable(true);
                }
            }
        });

        observeViewModels();
        // Widths are computed up front; animateButtonLayout recomputes them if either is still
        // zero.
        computeWidths();
    }

    private void observeViewModels() {
        // A successful status also sets Riding and calls showRidingUi directly, so showRidingUi
        // can run twice; animateButtonLayout tolerates that by skipping when the layout already
        // has its final width or an animation is running.
        ridingViewModel.getBHState().observe(fragment, new android.arch.lifecycle.Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onRidingState((BHState) o);
            }

            public void onRidingState(@Nullable BHState state) {
                if (state == BHState.Riding) {
                    showRidingUi();
                }
            }

        });

        tempUnlockViewModel.getTempUnlock().observe(fragment, new android.arch.lifecycle.Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onTempUnlock((TempUnlock) o);
            }

            // The Bluetooth attempt is wrapped so an exception from it cannot prevent the status
            // query on the next step.
            public void onTempUnlock(@Nullable TempUnlock received) {
                if (received != null) {
                    try {
                        tempUnlockViewModel.bluetoothUnlock(getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tempUnlockViewModel.queryUnlockStatus(getContext());
                }
            }
        });

        tempUnlockViewModel.getUnlockResult().observe(fragment, new android.arch.lifecycle.Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onUnlockResult((Result) o);
            }

            // Every unlock result is handled as a failure here: the flag is cleared, the dialog
            // closed, buttons re-enabled, the message toasted and failType 1 reported.
            public void onUnlockResult(@Nullable Result result) {
                unlocking = false;
                dismissDialog(loadingDialog);
                enableButtons();
                showToastMessage(result.message);
                reportUnlockFail(1);
            }
        });

        tempUnlockViewModel.getUnlockStatus().observe(fragment, new android.arch.lifecycle.Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onUnlockStatus((TempUnlockStatus) o);
            }

            // unlocking is cleared on any status, but on a null or unsuccessful one the dialog and
            // disabled buttons are left as they are.
            public void onUnlockStatus(@Nullable TempUnlockStatus status) {
                unlocking = false;
                if (status != null && status.isSuccess()) {
                    dismissDialog(loadingDialog);
                    bottomContainer.hideView();
                    ridingViewModel.setBHState(BHState.Riding);
                    showRidingUi();
                    enableButtons();
                    reportUnlockDuration();
                }
            }
        });
        tempUnlockViewModel.getTimeOut().observe(fragment, new android.arch.lifecycle.Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onTimeOut((TimeOutModel) o);
            }

            public void onTimeOut(@Nullable TimeOutModel timeOut) {
                LogHelper.info(TAG, String.format("timeout alert change [timeout:%b, unlockFail:%b]", timeOut != null, timeOut != null && timeOut.unlockFail));
                if (timeOut != null) {
                    // A failing timeout shows the failure in the panel if it is on screen,
                    // otherwise as a toast, and reports failType 3; a non-failing timeout stops
                    // the timer and requests the unlock again.
                    if (timeOut.unlockFail) {
                        dismissDialog(loadingDialog);
                        enableButtons();
                        if (bottomContainer.isShown()) {
                            returnBikeView.showFailure();
                        } else {
                            showToast(R.string.bh_riding_fragment_temp_unlock_fail);
                        }
                        unlocking = false;
                        reportUnlockFail(3);
                    } else {
                        tempUnlockViewModel.cancelTimer();
                        tempUnlockViewModel.requestUnlock(getContext(), true);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling fires the animator's end callback, so resetButtonStyles still runs and leaves
        // the buttons in their final layout.
        if (widthAnimator != null) {
            widthAnimator.cancel();
            widthAnimator = null;
        }
        // The timer, the pending Bluetooth check and both receivers are stopped so nothing calls
        // back into a destroyed fragment.
        tempUnlockViewModel.cancelTimer();
        removeCallbacks(bluetoothChecker);
        unregisterReceivers();
    }

    /**
     * Set when the delayed check found Bluetooth off mid-unlock; the STATE_ON branch consumes it
     * to send the "op" event once.
     */
    private boolean btCheckPending;
    /**
     * Posted five seconds after an unlock starts; it shows the Bluetooth panel only if Bluetooth
     * is still off, the experiment is enabled and the unlock has not finished.
     */
    private Runnable bluetoothChecker = new Runnable() {
        @Override
        public void run() {
            if (!bluetoothService.isEnable()) {
                if (isLockBleExperimentEnabled()) {
                    LogHelper.info(TAG, String.format("bt checker run [ing:%b]", unlocking));
                    if (unlocking) {
                        Analytics.newEvent("bicy_p_riding_bluetoothnew_sw")
                                .addParam("type", 2)
                                .send(fragment.getContext());
                        btCheckPending = true;
                        dismissDialog(loadingDialog);
                        bottomContainer.showView(returnBikeView);
                        returnBikeView.setState(LockState.LOCKING_BT_CLOSE);
                    }
                }

            }
        }
    };

    /**
     * Stays 0 until the first tap, so durations reported before any startTempUnlock are measured
     * from the epoch.
     */
    private long unlockStartTime = 0;

    private BroadcastReceiver unlockPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.info(TAG, "receive tempUnlock success push");
            reportRidingPush(2);
            // A push without the extra yields -1, which is compared against the current order id;
            // only a matching order marks the unlock successful, with source 2.
            long received = intent.getLongExtra("key_order_id", -1);
            if (BHOrderManager.getInstance().getOrderId() == received) {
                tempUnlockViewModel.notifyUnlockSuccess(2);
            }
        }
    };

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra falls back to ERROR and lands in the default branch, doing nothing
            // beyond the log and report.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            LogHelper.info(TAG, String.format("bt state change [state:%d, ing:%b]", state, unlocking));
            reportBleChange(state, unlocking, 2);
            switch (state) {
                // Mirrors the delayed checker but fires immediately and neither sends the event
                // nor sets btCheckPending.
                case BluetoothAdapter.STATE_OFF:
                    if (isLockBleExperimentEnabled()) {
                        if (unlocking) {
                            fragment.dismissDialog(loadingDialog);
                            bottomContainer.showView(returnBikeView);
                            returnBikeView.setState(LockState.LOCKING_BT_CLOSE);
                        }
                    }
                    break;

                case BluetoothAdapter.STATE_ON:
                    if (btCheckPending) {
                        Analytics.newEvent("bicy_p_riding_bluetoothnew_op")
                                .addParam("type", 2)
                                .send(fragment.getContext());
                        btCheckPending = false;
                    }
                    // The panel is hidden on every Bluetooth-on, whether or not an unlock is
                    // running.
                    bottomContainer.hideView();
                    if (isLockBleExperimentEnabled()) {
                        if (unlocking) {
                            // Dismissing first prevents two loading dialogs from stacking when the
                            // user toggles Bluetooth repeatedly.
                            dismissDialog(loadingDialog);
                            loadingDialog = showLoading(R.string.bh_riding_fragment_temp_unlock_loading);
                        }
                    }

                    // This retry happens whether or not the experiment is enabled, as long as an
                    // unlock is in flight.
                    if (unlocking) {
                        tempUnlockViewModel.bluetoothUnlock(getContext());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Switches the screen to the riding layout: buttons animate and the map uses the riding
     * location icons, refreshed immediately.
     */
    private void showRidingUi() {
        animateButtonLayout();
        topContentText.setText(R.string.hm_riding_fragment_return_bike_top_content_in_op_region_default);
        topContentText.setTextColor(fragment.getResources().getColor(R.color.bh_color_333333));
        mapService.setLocationIcons(R.drawable.icon_map_location_bike_arrow, R.drawable.icon_map_location_bike_regular);
        mapService.refreshLocationMarker();
    }


    /**
     * Final state after the animation: the unlock button hidden, the lock button shown, both in
     * negative style, the return button in primary style, with tempLockLayout at leftWidth and the
     * return button at rightWidth.
     */
    private void resetButtonStyles() {
        tempUnlockButton.setVisibility(View.INVISIBLE);
        tempLockButton.setVisibility(View.VISIBLE);
        ViewCompat.setBackground(tempUnlockButton,
                ContextCompat.getDrawable(getContext(), R.drawable.bh_confirm_button_background_negative));
        tempUnlockButton.setTextColor(ContextCompat
                .getColor(getContext(), R.color.bh_confirm_button_text_color_negative));

        ViewCompat.setBackground(tempLockButton,
                ContextCompat.getDrawable(getContext(), R.drawable.bh_confirm_button_background_negative));
        tempLockButton.setTextColor(ContextCompat
                .getColor(getContext(), R.color.bh_confirm_button_text_color_negative));

        ViewCompat.setBackground(returnBikeButton,
                ContextCompat.getDrawable(getContext(), R.drawable.bh_confirm_button_background));
        returnBikeButton.setTextColor(ContextCompat.getColor(getContext(),
                R.color.bh_confirm_button_text_color));
        setViewWidth(tempLockLayout, leftWidth);
        setViewWidth(returnBikeButton, rightWidth);
    }

    private void animateButtonLayout() {
        if (leftWidth == 0 || rightWidth == 0) {
            computeWidths();
        }

        int selectedWidth = tempLockLayout.getWidth();
        // Already at the final width means the riding layout is in place, so a second call does
        // nothing.
        if (selectedWidth == leftWidth) {
            return;
        }
        // A running animation is left alone rather than restarted, so repeated calls within 300 ms
        // do not reset it.
        if (widthAnimator == null || !widthAnimator.isRunning()) {
            widthAnimator = ValueAnimator.ofFloat(0f, 1.0f).setDuration(300);
            widthAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator anim) {
                    resetButtonStyles();
                }
            });
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // The two drawables are created once per animator and reused on every frame
                // instead of allocated per update.
                GradientDrawable buttonDrawable = new GradientDrawable();
                GradientDrawable returnDrawable = new GradientDrawable();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // The two widths are linear opposites; with leftWidth 600 and rightWidth 300
                    // at value 0.5 both are 450, and at value 1 they have fully swapped.
                    int adapterTempLockWidth = (int) (rightWidth
                            + (leftWidth - rightWidth) * value);
                    int adapterReturnBikeViewWidth = (int) (leftWidth
                            + (rightWidth - leftWidth) * value);
                    setViewWidth(tempLockLayout, adapterTempLockWidth);
                    setViewWidth(returnBikeButton, adapterReturnBikeViewWidth);

                    // Gray levels cross over as well: the lock and unlock buttons go from 51 to
                    // 244 while the return button goes from 244 to 51, and at value 0.5 both are
                    // 147.
                    int buttonColor = (int) (51 + 193 * value);
                    int returnColor = (int) (244 - 193 * value);

                    // Radius is 25dp converted to pixels so the rounded shape matches across
                    // screen densities.
                    buttonDrawable
                            .setCornerRadius(PixUtil
                                    .dpToPx(getContext(),
                                            25f));
                    buttonDrawable
                            .setColor(Color.argb(255, buttonColor, buttonColor, buttonColor));
                    // Both lock and unlock buttons share one drawable instance, so they always
                    // show the same gray.
                    tempLockButton.setBackground(buttonDrawable);
                    tempUnlockButton.setBackground(buttonDrawable);

                    returnDrawable.setCornerRadius(PixUtil
                            .dpToPx(getContext(),
                                    25f));
                    returnDrawable.setColor(Color.argb(255, returnColor, returnColor, returnColor));
                    returnBikeButton.setBackground(returnDrawable);
                }
            });
            widthAnimator.start();
        }
    }

    private void disableButtons() {
        returnBikeButton.setEnabled(false);
        tempLockButton.setEnabled(false);
        tempUnlockButton.setEnabled(false);
    }

    private void enableButtons() {
        returnBikeButton.setEnabled(true);
        tempLockButton.setEnabled(true);
        tempUnlockButton.setEnabled(true);
    }

    private void postBluetoothCheck() {
        // Removing first keeps at most one pending check, so a new unlock restarts the five-second
        // window.
        fragment.removeCallbacks(bluetoothChecker);
        fragment.postDelayed(bluetoothChecker, 5000);
    }

    private void registerReceivers() {
        // The push receiver is a local broadcast receiver, while the Bluetooth one listens for the
        // system ACTION_STATE_CHANGED broadcast.
        fragment.registerLocalReceiver(unlockPushReceiver, new String[]{});
        fragment.registerReceiver(bluetoothStateReceiver, new String[]{BluetoothAdapter.ACTION_STATE_CHANGED});
    }

    private void unregisterReceivers() {
        fragment.unregisterLocalReceiver(unlockPushReceiver);
        fragment.unregisterReceiver(bluetoothStateReceiver);
    }

    @Override
    public void onClick(View v) {
        if (tempUnlockButton == v) {
            RidingInfo info = ridingViewModel.getRidingInfo().getValue();
            // type is 0 only when riding info exists and inOpRegion is not 1; the event then maps
            // 0 to 2 and 1 to 1, so missing info reports 1.
            int type = info != null && info.inOpRegion != 1 ? 0 : 1;
            Analytics.newEvent("bicy_p_riding_temp_unlock_ck")
                    .addParam("type", type == 0 ? 2 : 1)
                    .send(getContext());
            // 临时开锁
            startTempUnlock();
        }
    }

    private void startTempUnlock() {
        // Buttons are disabled and the dialog shown before the request so a second tap cannot
        // start a parallel unlock.
        disableButtons();
        loadingDialog = showLoading(R.string.bh_riding_fragment_temp_unlock_loading);

        tempUnlockViewModel.unlock(getContext());
        unlocking = true;
        postBluetoothCheck();
        // The texts are stored on the panel now so they are ready if the Bluetooth checker or a
        // failure shows it later.
        ReturnBikeModel returnModel = new ReturnBikeModel();
        returnModel.loadingText = fragment.getString(R.string.bh_riding_fragment_temp_unlock_bike_ing);
        returnModel.retryText = fragment.getString(R.string.bh_riding_fragment_temp_unlock_fail_retry);
        returnModel.bluetoothNotice = fragment.getString(R.string.bh_riding_fragment_temp_unlock_bluetooth_notice);
        returnBikeView.setReturnBikeModel(returnModel);
        unlockStartTime = System.currentTimeMillis();
    }

    /**
     * Called only after a successful status; duration is milliseconds since the last
     * startTempUnlock, e.g. success 2300 ms after the tap reports 2300.
     */
    public void reportUnlockDuration() {
        BluetoothService bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);

        Analytics.newEvent("bicy_p_dev_riding_temp_unlock_duration")
                .addParam("channel", tempUnlockViewModel.getChannel())
                .addParam("", bluetoothService.isEnable() ? 1 : 0)
                .addParam("duration", System.currentTimeMillis() - unlockStartTime)
                .send(getContext());
    }

    /**
     * failType is 1 for an unlock result and 3 for a failing timeout in this class; duration uses
     * the same start time as the success report.
     */
    public void reportUnlockFail(int type) {
        BluetoothService bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);

        Analytics.newEvent("bicy_p_dev_riding_temp_unlock_fail")
                .addParam("channel", tempUnlockViewModel.getChannel())
                .addParam("", bluetoothService.isEnable() ? 1 : 0)
                .addParam("duration", System.currentTimeMillis() - unlockStartTime)
                .addParam("failType", type)
                .send(getContext());
    }
}
