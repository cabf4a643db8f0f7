/*
 * Unlocks by connecting to a lock at a known Bluetooth address, reusing a lock cached by address
 * when one exists. bind starts the connection and registers lockListener. The listener then
 * receives the lock library's task events: it records timings and traces, posts connect and unlock
 * results to the view model, reports success to the server and updates the direct-connect
 * counters. Connect retries also lengthen the shared connect timeout.
 */
package com.didi.bike.htw.bluetooth.strategy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.lockkit.task.BleTask;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockException;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.BaseLockTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.ConnectTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.DeviceConnectTask;
import com.didi.bike.components.unlockstate.model.HTWUnLockViewModel;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.bluetooth.TimedLockConnector;
import com.didi.bike.htw.biz.bluetooth.BluetoothController;
import com.didi.bike.htw.biz.config.HtwBluetoothConfig;
import com.didi.bike.htw.biz.config.InServiceLockStatusConfig;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.result.Result2;
import com.didi.bike.utils.TimeUtils;
import com.didi.ride.biz.RideTrace;

/**
 * 使用蓝牙地址直连
 */
public class DirectConnectUnlockTask extends UnlockTask {
    public DirectConnectUnlockTask() {

    }

    public DirectConnectUnlockTask(Context context) {
        super(context);
    }

    @Override
    public void bind(Bundle args, HTWUnLockViewModel mViewModel) {
        super.bind(args, mViewModel);
        String mac = args.getString("ble_id", "");
        // Without an address, the method returns before any trace, connection or posted result.
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        EasyBle.stopScan();
        TechServices.getLocationService().log("bluetooth", "直连开启");

        Trace.BleTrace.sendBleError("bike_bluetooth_dir_connect_start", 0);// 开始直连

        Trace.BleTrace.sendBleError("bike_bluetooth_connect_start", 0);// 开始连接

        connectStartTime = TimeUtils.elapsedRealtime();
        // Resets the connect-result stream to null before this attempt, so observers do not see a
        // stale result.
        unlockViewModel.getUnlockLiveData().postValue(null);

        NokeLock nokeLock;
        // A cached lock is rebound with the new arguments and marked pre_connect. Otherwise a new
        // connection by address is made, and that call can return null.
        if (BluetoothController.getInstance().getCachedLock(mac) != null) {
            TechServices.getLocationService().log("bluetooth", "预连接命中");
            RideTrace.createEvent("qj_didi_bluetooth_prelink_hit_bt")
                    .put("pre_link", 1)
                    .report();
            args.putBoolean("pre_connect", true);
            nokeLock = BluetoothController.getInstance().getCachedLock(mac);
            nokeLock.bind(args);
        } else {
            TechServices.getLocationService().log("bluetooth", "预连接未命中");
            nokeLock = new DeviceConnectTask(args).connectByAddress();
        }
        // A null lock means no connection could be started; failures after this point arrive
        // through lockListener.onError.
        if (nokeLock == null) {
            unlockViewModel.setBleConnector(LockException.connectFailed);// 抛出连接异常
            Trace.BleTrace.sendBleError("bike_bluetooth_connect_fail", LockException.connectFailed.code);
            return;
        }
        this.lock = nokeLock;
        // Cached so the next attempt at this address takes the pre-connect branch above.
        BluetoothController.getInstance().cacheLock(lock);
        lock.setCallback(lockListener);
    }

    /**
     * Set when the connect task completes; the token and unlock durations are measured from it.
     */
    private long startTime;
    private long connectStartTime;// 连接开始的时间

    /**
     * Receives the bound lock's events: each task's completion, retry and failure, then
     * onQueueEmpty, which is treated as the unlock succeeding, or onError, which ends the attempt.
     */
    private TaskCallback lockListener = new TaskCallback() {

        @Override
        public void onError(BleError error) {
            onUnlockFailed(error);

            unlockViewModel.setBleConnector(error);
            // Low battery goes to the unlock-result stream. A connect failure goes to the connect
            // stream and counts as a direct-connect failure. Any other error is only traced. In
            // every case, a set lock is disconnected.
            if (error == LockException.lowBattery) {// 锁电量不足
                unlockViewModel.getUnlockResultLiveData().postValue(Result2.create(error.code, ""));
            } else if (error == BleError.connectFailed) {// 连接失败
                unlockViewModel.getUnlockLiveData().postValue(Result2.create(error.code, error.message));

                Trace.BleTrace.sendBleError("bike_bluetooth_connect_fail", error.code);

                BluetoothController.getInstance().getDConnectConfig().saveFail();
            } else {
                Trace.BleTrace.sendBleError("bike_bluetooth_openlock_fail", error.code);
            }
            if (lock != null)
                lock.disconnect();
        }

        @Override
        public void onQueueEmpty() {

            reportLockClose();
            {
                // Example: connect done at 5,000 ms and queue empty at 6,200 ms elapsed gives
                // 1,200 ms; allTime is measured instead from the view model's start time.
                long directConnectStartUnlockTime = TimeUtils.elapsedRealtime() - startTime;// 连接成功开锁的时间
                long allTime = TimeUtils.elapsedRealtime() - unlockViewModel.startTime;// 骑行开锁总时间
                TechServices.getLocationService().log("Bluetooth", "开锁时间  ->" + allTime);
                Trace.BleTrace.sendBleTime("bike_bluetooth_openlock_succeed", directConnectStartUnlockTime, allTime);
                unlockViewModel.getUnlockResultLiveData().postValue(Result2.SUCCESS);
            }

            //开锁接口
            startUnlock();

            // Disconnects only when keep-alive is off and a lock exists. Otherwise the connection
            // stays open and quitTestMode runs.
            if (!ApolloFeatureLoader.loadFeature(InServiceLockStatusConfig.class).isKeepalive() &&
                    lock != null) {
                lock.disconnect();
            } else {
                quitTestMode();
            }
            // Counts toward the three successes canConnectDirectly needs, and clears the fail
            // count.
            BluetoothController.getInstance().getDConnectConfig().saveSucceed();
        }

        @Override
        public void onTaskDone(BleTask task) {
            super.onTaskDone(task);
            if (TextUtils.equals(task.getTaskName(), "connect")) {
                unlockViewModel.getUnlockLiveData().postValue(Result2.SUCCESS);

                startTime = TimeUtils.elapsedRealtime();
                long connectTime = startTime - unlockViewModel.startTime;// 连接成功的时间

                // Copies the lock state read at connection time into the current order's fee info.
                OrderManager.getInstance().getFeeInfo(OrderManager.getInstance().getCurrentOrderId()).lockState = lock.getLockState().lockState;

                Trace.BleTrace.sendBleTime("bike_bluetooth_connect_succeed", connectTime, 0);

                Trace.BleTrace.sendBleError("bike_bluetooth_openlock_start", 0);
            } else if (TextUtils.equals(task.getTaskName(), "token")) {
                Trace.BleTrace.sendBleTime("bike_bluetooth_gettoken_success", TimeUtils.elapsedRealtime() - startTime, 0);
            }
        }

        @Override
        public void onTaskRetry(BleTask task) {
            super.onTaskRetry(task);
            if ("connect".equals(task.getTaskName())) {
                HtwBluetoothConfig config = ApolloFeatureLoader.loadFeature(HtwBluetoothConfig.class);
                if (config.isEnabled() && config.isDynamicTime()) {
                    // Each connect retry adds the configured step to the shared timeout. Example:
                    // 12,000 ms with a step of 2,000 becomes 14,000 after one retry and 16,000
                    // after two.
                    TimedLockConnector.connectTimeout += config.getConnectStep();
                }
            }

            int cancelTimeout;
            // The traced reason is whatever value the task type returns; a retry of any other task
            // type sends no reason.
            if (task instanceof BaseLockTask) {
                cancelTimeout = ((BaseLockTask) task).cancelTimeout();
                Trace.BleTrace.sendBleError("bike_bluetooth_fail_reason", cancelTimeout);
            } else if (task instanceof ConnectTask) {
                cancelTimeout = ((ConnectTask) task).scheduleTimeout();
                Trace.BleTrace.sendBleError("bike_bluetooth_fail_reason", cancelTimeout);
            }
        }

        @Override
        public void onTaskFail(BleTask task) {
            super.onTaskFail(task);
            // Token and unlock failures are traced separately with the task's returned reason;
            // failures of other tasks reach only the base callback.
            if (TextUtils.equals(task.getTaskName(), "token") && task instanceof BaseLockTask) {
                int cancelTimeout = ((BaseLockTask) task).cancelTimeout();
                Trace.BleTrace.sendBleErrorWithStep("bike_bluetooth_gettoken_fail", LockException.tokenFetchFailed.code, cancelTimeout);
            } else if (TextUtils.equals(task.getTaskName(), "unlock") && task instanceof BaseLockTask) {
                int cancelTimeout = ((BaseLockTask) task).cancelTimeout();
                Trace.BleTrace.sendBleError("bike_bluetooth_openlock_fail_error_code", cancelTimeout);// 开锁失败具体原因
            }
        }
    };
}
