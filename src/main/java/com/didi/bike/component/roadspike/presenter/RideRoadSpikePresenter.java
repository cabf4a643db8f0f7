package com.didi.bike.component.roadspike.presenter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.didi.bike.R;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLockGetter;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.NokeLockInfo;
import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;
import com.didi.bike.bluetooth.lockkit.util.UIThreadUtil;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.dialog.DialogInfo;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.DialogService;
import com.quavinex.blackhorse.baseservice.dialog.DialogType;
import com.quavinex.blackhorse.baseservice.dialog.SimpleDialogListener;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.base.ViewModelGenerator;
import com.quavinex.blackhorse.biz.bluetooth.HTWBleLockManager;
import com.quavinex.blackhorse.biz.home.RideCityConfigManager;
import com.quavinex.blackhorse.biz.manager.RideRoadSpikeManager;
import com.quavinex.blackhorse.biz.riding.RideRidingInfoViewModel;
import com.quavinex.blackhorse.data.riding.RideRidingInfo;
import com.quavinex.blackhorse.utils.log.LogHelper;

/**
 * Warns the rider that they are stopping in a no-parking area. It works from the lock's state over
 * BLE and the shared enabled flag of RideRoadSpikeManager. Only when the city switch is on, onAdd
 * observes riding info and queries the lock: connectLock, then queryLockState, then
 * queryForbidRegion, then either the dialog or clearing the flag. A 10 s delayed task covers lock
 * replies that never arrive. showNoParkingDialog clears the flag first, so the manager's listener,
 * the timeout or the region result can each end the check. onRemove cancels the timeout and
 * unregisters the listener.
 */
public class RideRoadSpikePresenter extends AbsRoadSpikePresenter {

    private static final String TAG = "RideRoadSpikePresenter";

    /** 车锁反弹超时时间 - 10s*/
    private static final int BOUNCE_TIMEOUT_MS = 10 * 1000;

    /**
     * Assigned in observeRidingInfo but not read in the shown code.
     */
    private RideRidingInfoViewModel ridingInfoViewModel;
    /**
     * Kept so that a second trigger does not stack another dialog while one is showing.
     */
    private DialogInterface dialog;

    public RideRoadSpikePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // With the switch off, nothing is observed and no listener is added. onRemove still
        // cancels the timeout and removes the listener.
        if (RideCityConfigManager.getInstance().isBlueSpikeAreaSwitchOn(mContext)) {
            LogHelper.info(TAG, "blue spike area switch on");
            observeRidingInfo();
            // Observation is already set up before this check, so a later riding-info change still
            // handles BLE being off by showing the dialog.
            if (!EasyBle.isBluetoothEnabled()) {
                LogHelper.info(TAG, "BLE is disable");
                return;
            }
            connectLock();
        } else {
            LogHelper.info(TAG, "blue spike area switch off");
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Cancelling the timeout stops bounceCheckTask from opening a dialog after the presenter
        // has gone.
        cancelBounceCheck();
        RideRoadSpikeManager.getInstance().removeListener(roadSpikeListener);
    }

    /**
     * 侦听骑行信息变化
     */
    private void observeRidingInfo() {
        RideRidingInfoViewModel ridingInfoViewModel =
                ViewModelGenerator.getViewModel(getLifecycleOwner(), RideRidingInfoViewModel.class);
        ridingInfoViewModel.getInfoLiveData().observe(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleRidingInfo((RideRidingInfo) o);
            }

            public void handleRidingInfo(@Nullable RideRidingInfo info) {
                // Acts only while the manager flag is set. Any path that ends with
                // setEnabled(false) makes later updates be ignored.
                if (info == null || !RideRoadSpikeManager.getInstance().isEnabled()) {
                    return;
                }
                LogHelper.info(TAG, "lock is bounce off");
                if (!EasyBle.isBluetoothEnabled()) {
                    LogHelper.info(TAG, "BLE is disable");
                    // Without BLE the region cannot be checked, so the warning is shown right
                    // away.
                    showNoParkingDialog();
                    return;
                }
                RideRoadSpikeManager.getInstance().setEnabled(true);
                // Posted before the BLE round-trip. If neither the lock-state query nor the region
                // query resolves the check within 10 s and the flag is still set, the dialog is
                // shown.
                postBounceCheck();
                connectLock();
            }
        });
        RideRoadSpikeManager.getInstance().addListener(roadSpikeListener);
        this.ridingInfoViewModel = ViewModelGenerator.getViewModel(getLifecycleOwner(), RideRidingInfoViewModel.class);
    }


    private RideRoadSpikeManager.RoadSpikeListener roadSpikeListener = new RideRoadSpikeManager.RoadSpikeListener() {
        @Override
        public void onRoadSpike() {
            showNoParkingDialog();
        }
    };

    /**
     * Runs on the UI thread after BOUNCE_TIMEOUT_MS. It re-checks the flag because a lock reply
     * may already have settled the case.
     */
    private Runnable bounceCheckTask = new Runnable() {
        @Override
        public void run() {
            if (RideRoadSpikeManager.getInstance().isEnabled()) {
                showNoParkingDialog();
            }
        }
    };

    private void postBounceCheck() {
        UIThreadUtil.postDelayed(bounceCheckTask, BOUNCE_TIMEOUT_MS);
    }

    private void cancelBounceCheck() {
        UIThreadUtil.removeCallbacks(bounceCheckTask);
    }

    private HTWLock lock;

    private void connectLock() {
        // The lock found first is cached, so later checks skip the BLE search.
        if (lock == null) {
            HTWBleLockManager.getInstance().findLock(new HTWLockGetter.LockFoundCallback() {
                @Override
                public void onSucceed(HTWLock lock) {
                    RideRoadSpikePresenter.this.lock = lock;
                    queryLockState();
                }

                @Override
                public void onFail(BleResponse error) {
                    // On failure the lock stays null, so the next connectLock searches again. Any
                    // pending timeout still fires.
                    LogHelper.info(TAG, "get lock device fail");
                }
            });
        } else {
            queryLockState();
        }
    }

    /**
     * Needs lock to be non-null. It is only called after the cache is filled.
     */
    private void queryLockState() {
        lock.getLockState(new OnTasksListener() {
            @Override
            public void onSuccess() {
                // 0: lock is open
                if (lock.getLockInfo().isLock != NokeLockInfo.OPEN) {
                    // A closed lock means the rider has locked the bike, so the timeout and the
                    // flag are both cleared and no dialog is shown.
                    LogHelper.info(TAG, "lock is not open");
                    cancelBounceCheck();
                    RideRoadSpikeManager.getInstance().setEnabled(false);
                } else {
                    queryForbidRegion();
                }
            }

            @Override
            public void onFail(BleResponse result) {
                // The timeout is left pending, so a failed query can still lead to the dialog
                // after 10 s.
                LogHelper.info(TAG, "get lock state fail");
            }
        });
    }

    private void queryForbidRegion() {
        lock.queryIsInForbidRegion(new OnTasksListener() {
            @Override
            public void onSuccess() {
                // A region answer settles the case either way, so the timeout is always cancelled
                // here.
                cancelBounceCheck();
                if (lock.inForbidRegion) {
                    LogHelper.info(TAG, "lock in forbid region");
                    showNoParkingDialog();
                } else {
                    LogHelper.info(TAG, "lock out forbid region");
                    RideRoadSpikeManager.getInstance().setEnabled(false);
                }
            }

            @Override
            public void onFail(BleResponse result) {
                // As with the state query, the pending timeout remains the fallback.
                LogHelper.info(TAG, "query lock region fail");
            }
        });
    }

    private void showNoParkingDialog() {
        // The flag is cleared even when a dialog is already up, so riding-info updates and the
        // timeout stop re-triggering.
        RideRoadSpikeManager.getInstance().setEnabled(false);
        if (dialog != null && dialog.isShowing()) {
            LogHelper.info(TAG, "dialog is already showing");
            return;
        }
        // Not cancellable, so the rider has to tap the positive button to dismiss it.
        DialogInfo dialogInfo = new DialogInfo.Builder(mContext)
                .setTitle(mContext.getString(com.didi.ride.R.string.ride_no_parking_here_dialog_title))
                .setContent(mContext.getString(com.didi.ride.R.string.ride_no_parking_here_dialog_content))
                .setCancellable(false)
                .setPositive(mContext.getString(R.string.comp_i_know))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick() {
                        // Tracks the acknowledgement with the current order id. Returning true
                        // from each callback is what the dialog listener expects.
                        AnalysisUtil.trace("bicy_p_riding_lockopen_ck")
                                .put("order_id", BikeOrderManager.getInstance().getOrderId())
                                .send(mContext);
                        return true;
                    }

                    @Override
                    public boolean onNegativeClick() {
                        return true;
                    }
                })
                .build();
        dialog = ServiceManager.getInstance().getService(mContext, DialogService.class)
                .createDialog(mContext, DialogType.Alert, dialogInfo);
        dialog.show(getHost().getFragmentManager(), "");

        // Sent only when a dialog is actually shown, not when a duplicate trigger returns early.
        AnalysisUtil.trace("bicy_p_riding_lockopen_sw")
                .put("order_id", BikeOrderManager.getInstance().getOrderId())
                .send(mContext);
    }
}
