/*
 * Drives the in-ride helmet card by observing riding info, unlock and lock triggers, request
 * results and polling progress from three fragment-scoped view models. Each update becomes card
 * state, a tip dialog or a toast. An unlock or lock starts either from a view model trigger or
 * from the card button: it shows a tip dialog, then asks the view model to send the request. A
 * successful request starts polling plus two timers, and the later progress result dismisses the
 * dialog and reports the outcome. After a completed unlock or lock, riding settings are refreshed
 * with updateRidingSettings(false).
 */
package com.didi.ride.component.helmetcard.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.R;
import com.didi.ride.util.RideNavigator;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.data.device.RideCloseDeviceProgressResult;
import com.didi.ride.biz.data.device.RideCloseDeviceResult;
import com.didi.ride.biz.data.device.RideOpenDeviceProgressResult;
import com.didi.ride.biz.data.device.RideOpenDeviceResult;
import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.biz.data.riding.RideHelmetCard;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.viewmodel.helmet.RideLockHelmetViewModel;
import com.didi.ride.biz.viewmodel.helmet.RideUnlockHelmetViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.component.helmetcard.model.HelmetCardState;
import com.didi.ride.component.helmetcard.view.HelmetCardListener;
import com.didi.ride.component.styleview.model.RideButtonItem;

/**
 * 安全头盔卡片 Presenter
 */
public class RideHelmetCardPresenter extends AbsRideHelmetCardPresenter {

    private RideRidingInfoViewModel rideRidingInfoViewModel;
    private RideUnlockHelmetViewModel unlockHelmetViewModel;
    private RideLockHelmetViewModel lockHelmetViewModel;

    /**
     * Set on the first non-null card so that the show trace in trackHelmetStatus is reported once
     * per presenter, even though riding info is observed and the card is rebuilt on every update.
     */
    private boolean helmetCardShown;

    public RideHelmetCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        // View models are bound here rather than in the constructor because they are looked up and
        // observed through getFragment(), with the fragment as the observer owner.
        initViewModels();
    }

    private void initViewModels() {
        rideRidingInfoViewModel = ViewModelHelper.ofFragment(getFragment(), RideRidingInfoViewModel.class);
        rideRidingInfoViewModel.getRidingInfo().observeData(getFragment(), rideRidingInfo -> onRideRidingInfoChanged(rideRidingInfo));

        unlockHelmetViewModel = ViewModelHelper.ofFragment(getFragment(), RideUnlockHelmetViewModel.class);
        unlockHelmetViewModel.getUnlockTrigger().observeData(getFragment(), unlockFlag -> onUnlockFlagChanged(unlockFlag));
        unlockHelmetViewModel.getUnlockResult().observeData(getFragment(), unlockResult -> onUnlockResult(unlockResult));
        unlockHelmetViewModel.getUnlockProgress().observeData(getFragment(), unlockProgress -> onUnlockProgress(unlockProgress));

        lockHelmetViewModel = ViewModelHelper.ofFragment(getFragment(), RideLockHelmetViewModel.class);
        lockHelmetViewModel.getLockTrigger().observeData(getFragment(), lockStatus -> onLockStatusChanged(lockStatus));
        lockHelmetViewModel.getLockResult().observeData(getFragment(), lockResult -> onLockResult(lockResult));
        lockHelmetViewModel.getLockProgress().observeData(getFragment(), lockProgress -> onLockProgress(lockProgress));
    }

    private void onRideRidingInfoChanged(RideRidingInfo rideRidingInfo) {
        if (rideRidingInfo != null) {
            showHelmetCard(rideRidingInfo.helmetCard);
        }
    }

    private void onUnlockFlagChanged(Boolean flag) {
        // Only a true value starts an unlock; null and false are ignored, so resetting the trigger
        // to false has no effect here.
        if (flag != null && flag) {
            startUnlocking();
        }
    }

    private void onUnlockResult(Result2<RideOpenDeviceResult> result) {
        if (result == null) {
            return;
        }
        // Both the request and the device response must report success before polling, the polling
        // timer and the timeout timer start; their outcome arrives later through onUnlockProgress.
        if (result.isSuccess() && result.data.isSuccess()) {
            unlockHelmetViewModel.startPolling();
            unlockHelmetViewModel.startPollingTimer();
            unlockHelmetViewModel.startTimeoutTimer();
        } else {
            dismissTipDialog();
            // Code 700019 is checked only when the request itself failed. A successful request
            // whose device response failed falls through to the generic retry toast.
            if (!result.isSuccess() && result.code == 700019) {
                showErrorToast(R.string.ride_unlock_vehicle_first_then_operate_helmet);
            } else {
                showErrorToast(R.string.ride_unlock_helmet_failure_please_retry);
            }
        }
    }

    private void onUnlockProgress(Result2<RideOpenDeviceProgressResult> result) {
        // Progress results that failed at the request level return before dismissTipDialog, so the
        // dialog is dismissed only for successful responses.
        if (result == null || !result.isSuccess()) {
            return;
        }
        dismissTipDialog();
        RideOpenDeviceProgressResult progressResult = result.data;
        // Three outcomes: success, explicit failure, and any other state, which is reported as a
        // timeout.
        if (progressResult.isSuccess()) {
            showCompleteToast(R.string.ride_unlocked_helmet_please_take_out_helmet);
            rideRidingInfoViewModel.updateRidingSettings(false);
        } else if (progressResult.isFailed()) {
            showErrorToast(R.string.ride_unlock_helmet_failure_please_retry);
        } else {
            showErrorToast(R.string.ride_operate_timeout_please_retry);
        }
    }

    private void onLockStatusChanged(Integer status) {
        if (status != null) {
            // A status of 1 locks with openSeatBag true; any other non-null value locks without
            // it. A card button lock always passes false.
            startLocking(status == 1);
        }
    }

    private void onLockResult(Result2<RideCloseDeviceResult> result) {
        if (result == null) {
            return;
        }
        if (result.isSuccess() && result.data.isSuccess()) {
            lockHelmetViewModel.startPolling();
            lockHelmetViewModel.startPollingTimer();
            lockHelmetViewModel.startTimeoutTimer();
        } else {
            dismissTipDialog();
            if (!result.isSuccess() && result.code == 700019) {
                showErrorToast(R.string.ride_unlock_vehicle_first_then_operate_helmet);
            } else {
                showErrorToast(R.string.ride_lock_helmet_failure_please_retry);
            }
        }
    }

    private void onLockProgress(Result2<RideCloseDeviceProgressResult> result) {
        if (result == null || !result.isSuccess()) {
            return;
        }
        dismissTipDialog();
        RideCloseDeviceProgressResult progressResult = result.data;
        if (progressResult.isSuccess()) {
            showCompleteToast(R.string.ride_locked_helmet);
            rideRidingInfoViewModel.updateRidingSettings(false);
        } else if (progressResult.isFailed()) {
            // On a failed lock, the toast is shown only when the progress result has no content;
            // when content is present, nothing is shown here.
            if (progressResult.content == null) {
                showErrorToast(R.string.ride_lock_helmet_failure_please_retry);
            }
        } else {
            showErrorToast(R.string.ride_operate_timeout_please_retry);
        }
    }

    /**
     * Rebuilds the whole HelmetCardState and pushes it to the view on every riding info update. A
     * null card leaves the current view as it is.
     */
    private void showHelmetCard(RideHelmetCard helmetCard) {
        if (helmetCard == null) {
            return;
        }

        HelmetCardState state = new HelmetCardState();
        state.title = helmetCard.title;
        state.imageUrl = helmetCard.imgURL;
        state.jumpable = !TextUtils.isEmpty(helmetCard.jumpURL);
        // The listener captures this update's helmetCard, so clicks act on the button and URL that
        // were current when the card was built.
        state.listener = new HelmetCardListener() {
            @Override
            public void onButtonClick() {
                if (helmetCard.button != null) {
                    trackButtonClick(helmetCard.button, helmetCard.button.action);
                    handleButtonAction(helmetCard.button.action);
                }
            }

            @Override
            public void onJumpClick() {
                if (!TextUtils.isEmpty(helmetCard.jumpURL)) {
                    // Jump clicks are traced with action 3, which trackButtonClick passes through
                    // unchanged as button 3. helmet_status still comes from the card button and is
                    // 0 if there is none.
                    trackButtonClick(helmetCard.button, 3);
                    RideNavigator.openUrl(mContext, helmetCard.jumpURL);
                }
            }
        };

        if (helmetCard.button != null) {
            RideButtonItem buttonItem = new RideButtonItem();
            buttonItem.text = helmetCard.button.name;
            buttonItem.highlight = helmetCard.button.highlight;
            state.button = buttonItem;
        }
        mView.setData(state);

        if (!helmetCardShown) {
            helmetCardShown = true;
            trackHelmetStatus(helmetCard.button);
        }
    }

    /**
     * 1102 unlocks and 1103 locks without the seat bag flag. Any other action is only traced by
     * onButtonClick.
     */
    private void handleButtonAction(int action) {
        if (action == 1102) {
            startUnlocking();
        } else if (action == 1103) {
            startLocking(false);
        }
    }
    
    private void startUnlocking() {
        showTipDialogRes(R.string.ride_unlocking_helmet);
        unlockHelmetViewModel.unlockHelmet();
    }

    private void startLocking(boolean openSeatBag) {
        showTipDialogRes(R.string.ride_locking_helmet);
        lockHelmetViewModel.lockHelmet(openSeatBag);
    }

    /**
     * Maps the button action to the traced helmet_status. For example, a button with action 1102
     * (unlock) gives 2, action 1103 (lock) gives 1, and a null button or any other action gives 0.
     */
    private int getHelmetStatus(RideReadyLockButton button) {
        if (button == null) {
            return 0;
        }
        switch (button.action) {
            case 1102:
                return 2;
            case 1103:
                return 1;
        }
        return 0;
    }

    private void trackHelmetStatus(RideReadyLockButton button) {
        RideTrace.create("qj_didi_riding_helmet_sw")
                .addParam("helmet_status", getHelmetStatus(button))
                .report();
    }

    private void trackButtonClick(RideReadyLockButton button, int action) {
        // unlock and lock actions are reported as 1 and 2, other actions as they are
        int buttonFlag = action;
        // Example: a lock click with action 1103 reports button 2 and helmet_status 1; a jump
        // click with action 3 reports button 3.
        switch (action) {
            case 1102:
                buttonFlag = 1;
                break;
            case 1103:
                buttonFlag = 2;
                break;
        }
        RideTrace.create("qj_didi_riding_helmetbtn_ck")
                .addParam("helmet_status", getHelmetStatus(button))
                .addParam("button", buttonFlag)
                .report();
    }
}
