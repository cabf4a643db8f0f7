/*
 * Drives a bluetooth unlock for the current order: it reuses a lock that BluetoothController
 * already holds for the order's serial, or else runs a timed scan for the lock's service UUID. It
 * falls back to DirectConnectUnlockTask when the scan times out or fails, or when the scan timeout
 * is not positive. Once a lock is chosen it becomes the controller's current lock and the
 * inherited lock field, and lock.execute runs its task queue with lockCallback. lockCallback turns
 * task progress into trace events and posts to the view model's status, unlock and unlock-result
 * live data, using connectStartTime and connectDuration to carry timings from bind into the
 * callback.
 */
package com.didi.bike.htw.bluetooth.strategy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.scan.result.ResultCallback;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.NokeLockErrors;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.NokeLockSpec;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.BaseLockTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.ConnectTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.DeviceConnectTask;
import com.didi.bike.bluetooth.lockkit.task.BleTask;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.components.unlockstate.model.HTWUnLockViewModel;
import com.didi.bike.htw.biz.bluetooth.BluetoothController;
import com.didi.bike.htw.biz.config.HtwBluetoothConfig;
import com.didi.bike.htw.biz.config.InServiceLockStatusConfig;
import com.didi.bike.htw.biz.location.BleScanUploader;
import com.didi.bike.htw.biz.trace.Trace.BleTrace;
import com.didi.bike.htw.bluetooth.TimedLockConnector;
import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.result.Result2;
import com.didi.bike.utils.TimeUtils;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.util.RideLog;

import java.util.UUID;

/**
 * 蓝牙开锁
 * 分为{连接[新扫描], 获取秘钥, 开锁}3个阶段
 */
public class BluetoothUnlocker extends UnlockTask {
    /**
     * Bound with the same bundle and view model this class received, whenever scanning is skipped,
     * times out or fails.
     */
    private DirectConnectUnlockTask fallbackUnlocker = new DirectConnectUnlockTask();
    /**
     * Elapsed-realtime stamp taken when a lock is picked, whether pre-connected or scanned; the
     * connect task's duration is measured from it.
     */
    protected long connectStartTime;
    /**
     * Set when the "connect" task completes, to the time from connectStartTime to that completion.
     */
    private long connectDuration;

    public BluetoothUnlocker(Context context) {
        super(context);
        //初始化直连
        fallbackUnlocker.setContext(context);
    }

    @Override
    public void bind(final Bundle bundle, final HTWUnLockViewModel unLockViewModel) {
        super.bind(bundle, unLockViewModel);
        // 先看当前有没有已经连接上来的
        BlueTooth bluetooth = OrderManager.getInstance().getCurrentOrder().bluetooth;
        // Without a serial there is nothing to look up or scan for, so bind returns without
        // posting any status.
        if (TextUtils.isEmpty(bluetooth.bluetoothSn)) {
            return;
        }
        NokeLock preLock = BluetoothController.getInstance().getLock(bluetooth.bluetoothSn);
        // A lock the controller already holds for this serial skips scanning; the bundle, flagged
        // pre_connect, is handed to that lock through setArguments.
        if (preLock != null) {
            RideTrace.createEvent("qj_didi_bluetooth_prelink_hit_bt").addParam("pre_link", 1).report();

            TechServices.getLocationService().log("bluetooth", "预连接命中");
            NokeLock newlock = BluetoothController.getInstance().getLock(bluetooth.bluetoothSn);
            BluetoothController.getInstance().setCurrentLock(newlock);
            lock = newlock;
            bundle.putBoolean("pre_connect", true);
            newlock.setArguments(bundle);
            String mac = newlock.getLockState().mac;
            OrderManager.getInstance().getFeeInfo(OrderManager.getInstance().getCurrentOrderId()).lockMac = mac;
            // Any scan still running is stopped before connecting; scan success time is reported
            // relative to the view model's startTime.
            EasyBle.stopScan();
            connectStartTime = TimeUtils.elapsedRealtime();
            BleTrace.sendBleTime("bike_bluetooth_scan_succeed", connectStartTime - unlockViewModel.startTime, 0);
            BleTrace.sendBleError("bike_bluetooth_connect_start", 0);
            unlockViewModel.getStatusLiveData().postValue(Result2.SUCCESS);
            newlock.execute(lockCallback);
            return;
        }
        HtwBluetoothConfig config = ApolloFeatureLoader.loadFeature(HtwBluetoothConfig.class);
        long scanTimeout = config.getScanTimeout();
        // When isDcSupported is false for the order's lock type the timeout is forced to 12000 ms,
        // so that case always scans and never takes the immediate fallback below, even if the
        // configured timeout is 0.
        if (!config.isDcSupported(OrderManager.getInstance().getCurrentOrder().lockType)) {
            scanTimeout = 12 * 1000;
        }
        RideLog.log("ScanStrategy", "bluetooth: scan timeout: " + scanTimeout);

        final DeviceConnectTask connectTask = new DeviceConnectTask(bundle, new UUID[]{NokeLockSpec.NOKE_DEVICE_SERVICE});
        if (config.isPrescan()) {
            connectTask.setEnabled(true);
        }
        ResultCallback<NokeLock> scanCallback = new ResultCallback<NokeLock>() {
            @Override
            public void onSuccess(NokeLock lock) {
                // A null result is ignored: no fallback runs and no status is posted.
                if (lock == null) {
                    return;
                }
                BluetoothController.getInstance().setCurrentLock(lock);
                BluetoothUnlocker.this.lock = lock;
                String mac = lock.getLockState().mac;
                OrderManager.getInstance().getFeeInfo(OrderManager.getInstance().getCurrentOrderId()).lockMac = mac;
                EasyBle.stopScan();
                connectStartTime = TimeUtils.elapsedRealtime();
                BleTrace.sendBleTime("bike_bluetooth_scan_succeed", connectStartTime - unlockViewModel.startTime, 0);
                BleTrace.sendBleError("bike_bluetooth_connect_start", 0);
                unlockViewModel.getStatusLiveData().postValue(Result2.SUCCESS);
                lock.execute(lockCallback);
                // Scan results are uploaded on every scan outcome, here only after the lock has
                // been started.
                BleScanUploader.uploadScanResults(connectTask.getScanResults());
            }

            @Override
            public void onTimeout() {
                BleTrace.sendBleError("bike_bluetooth_scan_fail", NokeLockErrors.SCAN_TIMEOUT.code);
                EasyBle.stopScan();
                //扫描不到时改用直连开锁
                fallbackUnlocker.bind(bundle, unLockViewModel);
                BleScanUploader.uploadScanResults(connectTask.getScanResults());
            }

            @Override
            public void onFailure(BleError error) {
                // Unlike onTimeout, this path makes no stopScan call before falling back.
                BleTrace.sendBleError("bike_bluetooth_scan_fail", error.code);
                //扫描不到时改用直连开锁
                fallbackUnlocker.bind(bundle, unLockViewModel);
                BleScanUploader.uploadScanResults(connectTask.getScanResults());
            }
        };
        // A timeout of zero or less skips scanning entirely and hands the unlock to the fallback.
        if (scanTimeout <= 0) {
            fallbackUnlocker.bind(bundle, unLockViewModel);
        } else {
            BleTrace.sendBleError("bike_bluetooth_scan_start", 0);
            // The scan is bounded by scanTimeout milliseconds and its outcome arrives in
            // scanCallback.
            connectTask.setNeedConnect(true);
            connectTask.setCallback(scanCallback);
            EasyBle.startTimedScan(connectTask, scanTimeout);
        }
    }

    /**
     * Shared by both lock paths; the task names "connect", "token" and "unlock" select which trace
     * and live data each event produces.
     */
    private TaskCallback lockCallback = new TaskCallback() {
        @Override
        public void onTaskDone(BleTask task) {
            if (task == null) return;
            super.onTaskDone(task);
            if (TextUtils.equals(task.getTaskName(), "token")) {
                // A finished "token" task refreshes the fee info's lock MAC from the lock state.
                OrderManager.getInstance().getFeeInfo(OrderManager.getInstance().getCurrentOrderId()).lockMac = lock.getLockState().mac;
                long cost = TimeUtils.elapsedRealtime() - connectDuration;
                BleTrace.sendBleTime("bike_bluetooth_gettoken_success", cost, 0);
            } else if (TextUtils.equals(task.getTaskName(), "connect")) {
                // A finished "connect" task records its duration and posts SUCCESS to the unlock
                // live data.
                connectDuration = TimeUtils.elapsedRealtime() - connectStartTime;
                BleTrace.sendBleTime("bike_bluetooth_connect_succeed", connectDuration, 0);
                BleTrace.sendBleError("bike_bluetooth_openlock_start", 0);
                unlockViewModel.getUnlockLiveData().postValue(Result2.SUCCESS);

            }
        }

        @Override
        public void onError(BleError error) {
            onUnlockFailed(error);
            unlockViewModel.setBleConnector(error);
            // Errors are matched by identity: UNLOCK_FAILED posts to the unlock-result live data
            // with an empty message, CONNECT_FAILED posts to the unlock live data with its
            // message, and any other error is only traced. In every case the lock, if set, is then
            // disconnected.
            if (error == NokeLockErrors.UNLOCK_FAILED) {
                unlockViewModel.getUnlockResultLiveData().postValue(Result2.create(error.code, ""));
            } else if (error == BleError.CONNECT_FAILED){
                unlockViewModel.getUnlockLiveData().postValue(Result2.create(error.code, error.message));
                BleTrace.sendBleError("bike_bluetooth_connect_fail", error.code);
            } else {
                BleTrace.sendBleError("bike_bluetooth_openlock_fail", error.code);
            }
            if (lock != null) {
                lock.disconnect();
            }
        }

        @Override
        public void onTaskFail(BleTask task) {
            super.onTaskFail(task);
            // Only BaseLockTask instances named "token" or "unlock" are traced, with the value
            // returned by cancelTimeout() as the reported code.
            if (TextUtils.equals(task.getTaskName(), "token") && task instanceof BaseLockTask) {
                BleTrace.sendBleErrorWithStep("bike_bluetooth_gettoken_fail", NokeLockErrors.GET_TOKEN_FAIL.code, ((BaseLockTask) task).cancelTimeout());
            } else if (TextUtils.equals(task.getTaskName(), "unlock") && task instanceof BaseLockTask) {
                BleTrace.sendBleError("bike_bluetooth_openlock_fail_error_code", ((BaseLockTask) task).cancelTimeout());
            }
        }

        @Override
        public void onTaskRetry(BleTask task) {
            super.onTaskRetry(task);
            if ("connect".equals(task.getTaskName())) {
                HtwBluetoothConfig config = ApolloFeatureLoader.loadFeature(HtwBluetoothConfig.class);
                // connectTimeout is a static field and this class never lowers it, so each connect
                // retry while the config is enabled and dynamic adds another step; with a step of
                // 2000, two retries add 4000 ms.
                if (config.isEnabled() && config.isDynamicTime()) {
                    TimedLockConnector.connectTimeout += config.getConnectStep();
                }
            }
            // BaseLockTask is checked first and reports cancelTimeout(); a ConnectTask reports
            // scheduleTimeout() instead.
            if (task instanceof BaseLockTask) {
                BleTrace.sendBleError("bike_bluetooth_fail_reason", ((BaseLockTask) task).cancelTimeout());
            } else if (task instanceof ConnectTask) {
                BleTrace.sendBleError("bike_bluetooth_fail_reason", ((ConnectTask) task).scheduleTimeout());
            }
        }

        @Override
        public void onQueueEmpty() {
            // An emptied task queue counts as a successful unlock: the close is reported, SUCCESS
            // goes to the unlock-result live data and startUnlock is called.
            reportLockClose();
            long cost = TimeUtils.elapsedRealtime() - connectDuration;
            long unlockCost = TimeUtils.elapsedRealtime() - unlockViewModel.startTime;
            TechServices.getLocationService().log("Bluetooth", "开锁时间  ->" + unlockCost);
            BleTrace.sendBleTime("bike_bluetooth_openlock_succeed", cost, unlockCost);
            unlockViewModel.getUnlockResultLiveData().postValue(Result2.SUCCESS);
            startUnlock();
            InServiceLockStatusConfig config = ApolloFeatureLoader.loadFeature(InServiceLockStatusConfig.class);
            boolean keepalive = config.isKeepalive();
            // With keepalive on, or no lock, the connection stays open and quitTestMode runs;
            // otherwise the lock is disconnected and quitTestMode is not called.
            if (keepalive || lock == null) {
                quitTestMode();
                return;
            }
            lock.disconnect();
        }
    };
}
