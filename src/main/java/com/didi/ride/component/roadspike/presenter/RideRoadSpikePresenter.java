/*
 * Checks over Bluetooth whether a bike whose lock reads as open is in a forbidden parking region,
 * and posts "lock closed" to the return view model when the region check says so, when the timer
 * runs out, or when the region listener fires. On add, if the city's blue spike area is open, it
 * observes riding info, registers a region listener and checks the lock when Bluetooth is on. Each
 * check queries the lock state and then the region, either through AdsorbExecutor commands or
 * through a NokeLock. A 10-second main-thread timer and the RideListenerManager enabled flag
 * coordinate the steps, and removal cancels both.
 */
package com.didi.ride.component.roadspike.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLockConnector;
import com.didi.bike.bluetooth.lockkit.util.ThreadUtils;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.bluetooth.BluetoothController;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.openble.api.AdsorbExecutor;
import com.didi.openble.api.callback.ResponseListener;
import com.didi.openble.api.constant.Command2;
import com.didi.openble.api.model.CommandError;
import com.didi.openble.api.bean.CommandResult;
import com.didi.openble.api.model.RequestOptions;
import com.didi.ride.biz.config.OpenBluetoothConfig;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.manager.CityConfigManager;
import com.didi.ride.biz.manager.RideListenerManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.returnbike.RideHTReturnViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;

public class RideRoadSpikePresenter extends AbsRoadSpikePresenter {
    /**
     * Set in onRemove. After that, resetSpikeState still disables the manager but no longer
     * touches the host's view model.
     */
    private boolean destroyed;
    /**
     * Read once in onAdd. Together with the order's Bluetooth serial, it decides between the
     * AdsorbExecutor command path and the NokeLock path.
     */
    private boolean bluetoothEnabled;

    /**
     * Fetched lazily through BluetoothController on the first NokeLock-path check and then reused.
     * It stays null if the fetch fails, so the next check tries again.
     */
    private NokeLock lockDevice;

    public RideRoadSpikePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        bluetoothEnabled = ApolloFeatureLoader.loadFeature(OpenBluetoothConfig.class).isEnabled();

        // When the area switch is off, nothing is observed and no listener is added. onRemove
        // still calls cancelCheck and removeListener.
        if (CityConfigManager.getInstance().isBlueSpikeAreaOpen(mContext)) {
            TechServices.getLocationService().log("RideRoadSpikePresenter", "blue spike area switch on");
            observeRidingInfo();
            if (EasyBle.isBluetoothEnabled()) {
                checkLockState();
            } else {
                TechServices.getLocationService().log("RideRoadSpikePresenter", "BLE is disable");
            }
        } else {
            TechServices.getLocationService().log("RideRoadSpikePresenter", "blue spike area switch off");
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        destroyed = true;
        // Removes any pending 10-second check so it cannot fire after removal.
        cancelCheck();
        RideListenerManager.getInstance().removeListener(regionListener);
    }

    /**
     * 监听当前骑行状态，临时锁车反弹
     */
    private void observeRidingInfo() {
        RideRidingInfoViewModel ridingInfoViewModel = ViewModelHelper.getViewModel(getHost(), RideRidingInfoViewModel.class);
        ridingInfoViewModel.getRidingInfo().observe(getHost(), new Observer<RideRidingInfo>() {
            @Override
            public void onChanged(RideRidingInfo ridingInfo) {
                onRidingInfoChanged(ridingInfo);
            }

            private void onRidingInfoChanged(RideRidingInfo ridingInfo) {
                // Acts only while the manager is enabled. With Bluetooth on, it starts the
                // 10-second timer and then checks the lock; with Bluetooth off, it resets
                // immediately.
                if (ridingInfo != null && RideListenerManager.getInstance().isEnabled()) {
                    TechServices.getLocationService().log("RideRoadSpikePresenter", "lock is bounce off");
                    // 发生临时锁车反弹
                    if (EasyBle.isBluetoothEnabled()) {
                        RideListenerManager.getInstance().setEnabled(true);
                        scheduleCheck();
                        checkLockState();
                    } else {
                        TechServices.getLocationService().log("RideRoadSpikePresenter", "BLE is disable");
                        resetSpikeState();
                    }
                }
            }
        });
        RideListenerManager.getInstance().addListener(regionListener);
    }

    /**
     * 10s倒计时
     */
    private void scheduleCheck(){
        // 10 * 1000 = 10000 ms. If no region result has disabled the manager by then,
        // checkLockRunnable resets the spike state.
        ThreadUtils.postDelayedToMain(checkLockRunnable, 10 * 1000);
    }

    private void cancelCheck(){
        ThreadUtils.removeFromMain(checkLockRunnable);
    }

    /**
     * 锁控
     */
    private void checkLockState() {
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        // The command path needs both a Bluetooth serial on the current HT order and the feature
        // flag; otherwise the NokeLock path is used.
        if (order.hasBluetoothSn() && bluetoothEnabled) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.command = Command2.GET_LOCK_STATUS;
            requestOptions.macAddress = order.bluetooth.bluetoothSn;
            AdsorbExecutor.getInstance().execute(requestOptions, new ResponseListener() {
                @Override
                public void onResult(CommandResult commandResult) {
                    if (commandResult.msgData != null && commandResult.msgData.containsKey("lockState")) {
                        String lockState = commandResult.msgData.get("lockState");
                        // Only a lock state of "0" continues to the parking check. Any other
                        // value, an empty value, or a missing key ends the chain.
                        if (!TextUtils.isEmpty(lockState) && Integer.parseInt(lockState) == 0) {
                            checkParkingSpot();
                        }
                    }
                }

                // Command errors are ignored. A scheduled timer, if any, then decides the outcome.
                @Override
                public void onError(CommandError commandError) {

                }
            });
        } else {
            // Without a cached lock, it connects first and queries only on success. A failure is
            // only logged.
            if (lockDevice == null) {
                BluetoothController.getInstance().getLock(new NokeLockConnector.NokeLockListener() {
                    @Override
                    public void onSuccess(NokeLock nokeLock) {
                        lockDevice = nokeLock;
                        queryLockState();
                    }

                    @Override
                    public void onFail(BleError bleError) {
                        TechServices.getLocationService().log("RideRoadSpikePresenter", "get lock device fail");
                    }
                });
            } else {
                queryLockState();
            }
        }
    }

    private void queryLockState() {
        lockDevice.queryLockState(new TaskCallback() {
            @Override
            public void onError(BleError bleError) {
                TechServices.getLocationService().log("RideRoadSpikePresenter", "get lock state fail");
            }

            @Override
            public void onQueueEmpty() {
                // A non-zero lock state ends the chain. Zero goes on to the region check, as in
                // the command path.
                if (lockDevice.getLockState().lockState != 0) {
                    TechServices.getLocationService().log("RideRoadSpikePresenter", "lock is not open");
                } else {
                    checkParkingSpot();
                }
            }
        });
    }

    private void checkParkingSpot() {
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        if (order.hasBluetoothSn() && bluetoothEnabled) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.command = Command2.IS_IN_FORBID_REGION;
            requestOptions.macAddress = order.bluetooth.bluetoothSn;
            AdsorbExecutor.getInstance().execute(requestOptions, new ResponseListener() {
                @Override
                public void onResult(CommandResult commandResult) {
                    if (commandResult.msgData != null && commandResult.msgData.containsKey("lockParkingSpotState")) {
                        // A value of "0" is passed on as inForbidRegion true; any other number is
                        // passed as false.
                        String inForbidRegion = commandResult.msgData.get("lockParkingSpotState");
                        if (!TextUtils.isEmpty(inForbidRegion)) {
                            onParkingRegionResult(Integer.parseInt(inForbidRegion) == 0);
                        }
                    }
                }

                @Override
                public void onError(CommandError commandError) {

                }
            });
        } else {
            // Reached from queryLockState on the NokeLock path, which has already set lockDevice.
            lockDevice.queryForbidRegion(new TaskCallback() {
                @Override
                public void onError(BleError bleError) {
                    TechServices.getLocationService().log("RideRoadSpikePresenter", "query lock region fail");
                }

                @Override
                public void onQueueEmpty() {
                    // The lock's connected flag is used as the forbidden-region result.
                    onParkingRegionResult(lockDevice.connected);
                }
            });
        }
    }

    private void onParkingRegionResult(boolean inForbidRegion) {
        // Cancels the timer first, so it cannot reset the state again once a region result has
        // arrived.
        cancelCheck();
        if (inForbidRegion) {
            TechServices.getLocationService().log("RideRoadSpikePresenter", "lock in forbid region");
            resetSpikeState();
        } else {
            TechServices.getLocationService().log("RideRoadSpikePresenter", "lock out forbid region");
            // Outside the region, the manager is disabled without posting "lock closed".
            RideListenerManager.getInstance().setEnabled(false);
        }
    }

    private void resetSpikeState() {
        RideListenerManager.getInstance().setEnabled(false);
        // The manager flag is always cleared. Posting to the view model happens only while the
        // presenter is still attached.
        if (destroyed) {
            return;
        }
        RideHTReturnViewModel returnViewModel = ViewModelHelper.getViewModel(getHost(), RideHTReturnViewModel.class);
        // postValue is used, so this can be called from a Bluetooth callback thread.
        returnViewModel.getLockClosed().postValue(true);
    }

    private Runnable checkLockRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires only if nothing disabled the manager during the 10 seconds.
            if (RideListenerManager.getInstance().isEnabled()) {
                resetSpikeState();
            }
        }
    };

    private RideListenerManager.Listener regionListener = new RideListenerManager.Listener() {
        @Override
        public void onNotify() {
            // Any region notification resets the spike state unconditionally, without the enabled
            // check the timer uses.
            resetSpikeState();
        }
    };

}
