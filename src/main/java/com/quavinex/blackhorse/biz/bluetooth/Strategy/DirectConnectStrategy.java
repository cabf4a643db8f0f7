/*
 * Unlocks by connecting straight to the lock whose id comes in the bundle under ble_id, with no
 * scan first. initStrategy builds the lock, registers it with HTWBleLockManager and starts its
 * unlock task chain. One shared listener then receives the per-task events (connect, token,
 * unlock) and the final success or failure. It posts connect progress to the view model's lock
 * result and the end state to its finish result. It also records success or connect failure on the
 * DConnect config and, on success, hands over to startKeepAlive.
 */
package com.quavinex.blackhorse.biz.bluetooth.Strategy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.AbsHTWBleTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.HTWConnectTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.HTWLockScanRequest;
import com.didi.bike.bluetooth.lockkit.task.IBleTask;
import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.services.helper.LogHelper;
import com.quavinex.blackhorse.biz.bluetooth.HTWBleLockManager;
import com.quavinex.blackhorse.biz.bluetooth.HTWBluetoothRetryPolicy;
import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeBleOptimize;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeLockCheckApolloFeature;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;
import com.quavinex.blackhorse.biz.unlock.htw.HTWUnLockViewModel;
import com.didi.bike.utils.TimeUtil;
import com.quavinex.blackhorse.data.common.Result;

public class DirectConnectStrategy extends AbsOpenLockStrategy {

    private boolean unusedFlag;

    private long openLockStartTime;

    /**
     * Clock time of the connect task's success; the token and unlock durations are measured from
     * it.
     */
    private long connectStartTime;

    /**
     * Shared by every unlock this instance starts; it reads the inherited lock field, so that
     * field must be set before unlock is called.
     */
    private OnTasksListener taskListener = new OnTasksListener() {
        @Override
        public void onFail(BleResponse bleResponse) {
            requestCancelOnFail(bleResponse);
            unlockViewModel.setBleResponse(bleResponse);
            // The lock's refusal of the unlock command (OpenLockRequest's result code) is posted
            // as a finish result, not a lock result, so the UI treats it as an end state.
            if (bleResponse == NokeLockResponse.REQUEST_UNLOCK_FAIL) {
                unlockViewModel.getFinishResult().postValue(Result.fail(bleResponse.code, ""));
            } else if (bleResponse == BleResponse.REQUEST_CONNECT_FAIL) {
                unlockViewModel.getLockResult().postValue(Result.fail(bleResponse.code, bleResponse.msg));
                BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_connect_fail", bleResponse.code);

                // Only connect failures call recordFailure; any other failure is traced as an
                // unlock failure and leaves the config alone.
                HTWBleLockManager.getInstance().getDConnectConfig().recordFailure();
            } else {
                BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_openlock_fail", bleResponse.code);
            }
            // Every failure drops the connection when a lock exists.
            if (lock != null) {
                lock.disconnect();
            }
        }

        @Override
        public void onSuccess() {
            // Example: with unlockTime 1000 ms, connect success at 1800 and unlock success at
            // 2500, the connect trace reported 800, and here connectTime is 700 and endTime is
            // 1500.
            long connectTime = TimeUtil.getCurrentTime() - connectStartTime;
            long endTime = TimeUtil.getCurrentTime() - unlockViewModel.unlockTime;
            LogHelper.i("Bluetooth", "开锁时间  ->" + endTime);
            BikeTrace.Bluetooth.trackBleTime("bike_bluetooth_openlock_succeed", connectTime, endTime);
            unlockViewModel.getFinishResult().postValue(Result.SUCCESS);

            startKeepAlive();
            //开锁完成退出测试模式
            if (BikeApollo.getFeature(BikeLockCheckApolloFeature.class).isKeepAlive() || lock == null) {
                quitTestMode();
            } else {
                lock.disconnect();
            }
            HTWBleLockManager.getInstance().getDConnectConfig().recordSuccess();
        }

        @Override
        public void onTaskSuccess(IBleTask task) {
            super.onTaskSuccess(task);
            // Tasks are told apart by name. "connect" posts the lock result, while the finish
            // result waits for onSuccess.
            if (TextUtils.equals(task.getTaskName(), "connect")) {
                unlockViewModel.getLockResult().postValue(Result.SUCCESS);
                connectStartTime = TimeUtil.getCurrentTime();
                long connectTime = connectStartTime - unlockViewModel.unlockTime;
                // Copies the connected lock's sn into the current order as soon as the link is up.
                BikeOrderManager.getInstance().getOrder(BikeOrderManager.getInstance().getOrderId()).lockSn = lock.getLockInfo().sn;
                BikeTrace.Bluetooth.trackBleTime("bike_bluetooth_connect_succeed", connectTime, 0L);
                BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_openlock_start", 0);
            } else if (TextUtils.equals(task.getTaskName(), "token")) {
                long getTokenSuccessTime = TimeUtil.getCurrentTime() - connectStartTime;
                BikeTrace.Bluetooth.trackBleTime("bike_bluetooth_gettoken_success", getTokenSuccessTime, 0L);
            }
        }

        @Override
        public void onTaskRetry(IBleTask task) {
            super.onTaskRetry(task);
            BikeBleOptimize bikeBleOptimize;
            if ("connect".equals(task.getTaskName())) {
                bikeBleOptimize = BikeApollo.getFeature(BikeBleOptimize.class);
                if (bikeBleOptimize.allow() && bikeBleOptimize.isDynamicTime()) {
                    // The static HTWBluetoothRetryPolicy.connectTimeout grows with every connect
                    // retry and is not reset here. Example: 8000 with a step of 2000 becomes 12000
                    // after two retries.
                    HTWBluetoothRetryPolicy.connectTimeout += bikeBleOptimize.getConnectStep();
                }
            }
            // AbsHTWBleTask is checked first, so an HTWConnectTask that also extends it is
            // reported by its sub error code.
            if (task instanceof AbsHTWBleTask) {
                BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_fail_reason", ((AbsHTWBleTask) task).getSubErrorCode());
            } else if (task instanceof HTWConnectTask) {
                BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_fail_reason", ((HTWConnectTask) task).getSubErrorCode());
            }
        }

        @Override
        public void onTaskFail(IBleTask task) {
            super.onTaskFail(task);
            // Token failures are traced with the fixed get-token code plus the task's sub code.
            // Unlock failures are traced with the sub code only. Failures of other tasks are not
            // traced here.
            if (TextUtils.equals(task.getTaskName(), "token") && task instanceof AbsHTWBleTask) {
                BikeTrace.Bluetooth.trackBleResultCode("bike_bluetooth_gettoken_fail",
                        NokeLockResponse.REQUEST_GET_TOKEN_FAIL.code,
                        ((AbsHTWBleTask) task).getSubErrorCode());
            } else if (TextUtils.equals(task.getTaskName(), "unlock")) {
                if (task instanceof AbsHTWBleTask) {
                    BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_openlock_fail_error_code", ((AbsHTWBleTask) task).getSubErrorCode());
                }
            }
        }
    };

    public DirectConnectStrategy() {
    }

    public DirectConnectStrategy(Context context) {
        super(context);
    }

    @Override
    public void initStrategy(Bundle bundle, HTWUnLockViewModel model) {
        super.initStrategy(bundle, model);
        // A missing or empty ble_id ends init with only the view model stored, so nothing is
        // posted and no connection starts.
        final String lockId = bundle.getString("ble_id", "");
        if (TextUtils.isEmpty(lockId)) {
            return;
        }
        // Any running scan is stopped before the direct connect.
        EasyBle.stopScan();
        LogHelper.i("bluetooth", "直连开启");
        BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_dir_connect_start", 0);
        BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_connect_start", 0);
        openLockStartTime = TimeUtil.getCurrentTime();
        // Clears any earlier lock result, so observers start from null.
        unlockViewModel.getLockResult().postValue(null);
        HTWLockScanRequest request = new HTWLockScanRequest(bundle);
        HTWLock lock = request.buildLock();
        if (lock == null) {
            // buildLock is null when the adapter rejects the ble_id: the response HTWLockGetter
            // gives for the same case.
            unlockViewModel.setBleResponse(BleResponse.MAC_ERROR);
            BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_connect_fail", BleResponse.MAC_ERROR.code);
        } else {
            // Stored on this strategy and in HTWBleLockManager before unlock starts, so the
            // listener and other callers can reach it.
            this.lock = lock;
            HTWBleLockManager.getInstance().setLock(lock);
            lock.unlock(taskListener);
        }
    }
}
