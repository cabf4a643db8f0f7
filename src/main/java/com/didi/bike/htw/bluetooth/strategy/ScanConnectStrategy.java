/*
 * Unlocks the current order's Bluetooth lock by starting a timed scan filtered on the lock's
 * service UUID and then, right away, connecting to the lock by address. The scan callback only
 * records the lock's logKey, the scan time and a status update in the view model. Unlocking is
 * driven only by the lock that connectByAddress returns. The unlock callback traces the connect,
 * token and unlock steps, using scanSucceedTime and connectSucceedTime, and posts results to the
 * view model's live data.
 */
package com.didi.bike.htw.bluetooth.strategy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.scan.result.ResultCallback;
import com.didi.bike.bluetooth.lockkit.task.BleTask;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockException;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.NokeConstants;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.BaseLockTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.ConnectTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.DeviceConnectTask;
import com.didi.bike.components.unlockstate.model.HTWUnLockViewModel;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.config.BluetoothScanConnectConfig;
import com.didi.bike.htw.biz.config.HtwBluetoothConfig;
import com.didi.bike.htw.biz.config.InServiceLockStatusConfig;
import com.didi.bike.htw.biz.location.BleScanUploader;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.bluetooth.TimedLockConnector;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.result.Result2;
import com.didi.bike.utils.TimeUtils;

import java.util.UUID;

/**
 * 扫描策略
 */
public class ScanConnectStrategy extends UnlockTask {

    /**
     * Elapsed-realtime moment at which the scan found the lock; it stays zero until then, so a
     * connect that finishes first measures from zero.
     */
    protected long scanSucceedTime;
    /**
     * A duration rather than a moment: time from scan success to connect completion, set in
     * onTaskDone.
     */
    private long connectSucceedTime;

    public ScanConnectStrategy(Context context) {
        super(context);
    }

    /**
     * Does nothing beyond the base binding when the current order's Bluetooth serial number is
     * null or empty.
     */
    @Override
    public void bind(final Bundle bundle, HTWUnLockViewModel viewModel) {
        super.bind(bundle, viewModel);
        // 如果地址为空，则直接返回
        if (TextUtils.isEmpty(OrderManager.getInstance().getCurrentOrder().bluetooth.bluetoothSn)) {
            return;
        }

        Trace.BleTrace.sendBleError("bike_bluetooth_scan_start", 0);

        // Scan length comes from remote config and is passed unchanged to startTimedScan below.
        long scanTime = ApolloFeatureLoader.loadFeature(BluetoothScanConnectConfig.class)
                .getScanTime();

        // Scan results are limited to devices advertising the lock service UUID.
        final DeviceConnectTask task = new DeviceConnectTask(bundle,
                new UUID[]{NokeConstants.SERVICE_UUID});
        task.setEnabled(true);
        task.setAutoConnect(true);
        task.setResultCallback(new ResultCallback<NokeLock>() {
            @Override
            public void onResult(NokeLock lock) {
                // A null result is ignored: no logKey, timing or status is recorded.
                if (lock == null) {
                    return;
                }
                String logKey = lock.getLockState().logKey;
                // logKey is stored under the current order id, the same key the token step writes
                // to later.
                OrderManager.getInstance().getFeeInfo(OrderManager.getInstance().getCurrentOrderId()).logKey = logKey;
                EasyBle.stopScan();
                scanSucceedTime = TimeUtils.elapsedRealtime();
                Trace.BleTrace.sendBleTime("bike_bluetooth_scan_succeed",
                        scanSucceedTime - unlockViewModel.startTime,
                        0L);
                // Scan success is posted to the status live data, which is separate from the
                // unlock and unlock-result live data used by the unlock callback.
                unlockViewModel.getStatusLiveData().postValue(Result2.SUCCESS);
                BleScanUploader.uploadScanResults(task.getScanResults());
            }

            @Override
            public void onFailure(BleError error) {
                // Scan failure and timeout only trace and upload results; they do not fail the
                // unlock, which still depends on the address connection.
                Trace.BleTrace.sendBleError("bike_bluetooth_scan_fail", error.code);
                BleScanUploader.uploadScanResults(task.getScanResults());
            }

            @Override
            public void onTimeout() {
                Trace.BleTrace.sendBleError("bike_bluetooth_scan_fail",
                        LockException.scanTimeout.code);
                BleScanUploader.uploadScanResults(task.getScanResults());
            }
        });
        EasyBle.startTimedScan(task, scanTime);

        Trace.BleTrace.sendBleError("bike_bluetooth_connect_start", 0);

        // connectByAddress is called right after the scan is started, without checking any scan
        // result.
        NokeLock lock = task.connectByAddress();

        // With no lock from the address connection, bind ends here and only the scan callbacks
        // remain active.
        if (lock != null) {
            this.lock = lock;
            lock.unlock(new TaskCallback() {
                @Override
                public void onError(BleError error) {
                    onUnlockFailed(error);
                    unlockViewModel.setBleConnector(error);
                    // This is a reference comparison: only the shared connectFailed instance is
                    // posted to the unlock live data and traced as a connect failure; any other
                    // error is traced as an unlock failure.
                    if (error == BleError.connectFailed) {
                        unlockViewModel.getUnlockLiveData().postValue(
                                Result2.create(error.code, error.message));
                        // 上报连接失败
                        Trace.BleTrace.sendBleError(
                                "bike_bluetooth_connect_fail",
                                error.code);
                    } else {

                        // 上报开锁失败
                        Trace.BleTrace.sendBleError(
                                "bike_bluetooth_openlock_fail",
                                error.code);
                    }
                    if (ScanConnectStrategy.this.lock != null) {
                        ScanConnectStrategy.this.lock.disconnect();
                    }
                }

                @Override
                public void onQueueEmpty() {
                    // 提交上报关锁状态
                    reportLockClose();
                    long succeedTime = TimeUtils.elapsedRealtime() - connectSucceedTime;
                    // totalTime runs from the view model's start time, so it covers scanning and
                    // connecting as well as unlocking.
                    long totalTime = TimeUtils.elapsedRealtime() - unlockViewModel.startTime;

                    TechServices.getLocationService().log("Bluetooth",
                            "开锁时间  ->" + totalTime);

                    Trace.BleTrace.sendBleTime(
                            "bike_bluetooth_openlock_succeed",
                            succeedTime,
                            totalTime);
                    unlockViewModel.getUnlockResultLiveData().postValue(Result2.SUCCESS);
                    // 提交骑行开始
                    startUnlock();
                    // 非长连时断开
                    if (!ApolloFeatureLoader.loadFeature(InServiceLockStatusConfig.class)
                            .isKeepalive() && ScanConnectStrategy.this.lock != null) {
                        ScanConnectStrategy.this.lock.disconnect();
                    }
                }

                @Override
                public void onTaskDone(BleTask task) {
                    super.onTaskDone(task);
                    if (TextUtils.equals(task.getTaskName(), "connect")) {
                        // 上报连接成功
                        connectSucceedTime = TimeUtils.elapsedRealtime() - scanSucceedTime;
                        Trace.BleTrace.sendBleTime(
                                "bike_bluetooth_connect_succeed",
                                connectSucceedTime,
                                0L);
                        // 上报开锁开始
                        Trace.BleTrace.sendBleError("bike_bluetooth_openlock_start", 0);
                        // Connect success is posted to the unlock live data, the same live data
                        // that a connectFailed error uses.
                        unlockViewModel.getUnlockLiveData().postValue(Result2.SUCCESS);
                    } else if (TextUtils.equals(task.getTaskName(), "token")) {
                        // 绑定logKey
                        long orderId = OrderManager.getInstance().getCurrentOrderId();
                        // The lock field is set before unlock is called, so it holds the connected
                        // lock here.
                        OrderManager.getInstance().getFeeInfo(orderId).logKey =
                                ScanConnectStrategy.this.lock.getLockState().logKey;
                        // 上报token成功
                        long succeedTime = TimeUtils.elapsedRealtime() - connectSucceedTime;
                        Trace.BleTrace.sendBleTime(
                                "bike_bluetooth_gettoken_success",
                                succeedTime,
                                0L);
                    }
                }

                @Override
                public void onTaskRetry(BleTask task) {
                    super.onTaskRetry(task);
                    if ("connect".equals(task.getTaskName())) {
                        HtwBluetoothConfig config =
                                ApolloFeatureLoader.loadFeature(HtwBluetoothConfig.class);
                        if (config.isEnabled() && config.isDynamicTime()) {
                            // connectTimeout is static, so each connect retry raises it for all
                            // later connections as well.
                            TimedLockConnector.connectTimeout += (long) config.getConnectStep();
                        }
                    }

                    // BaseLockTask is tested first, so a task that is both types reports
                    // cancelTimeout's value.
                    if (task instanceof BaseLockTask) {
                        // 上报中断失败原因
                        Trace.BleTrace.sendBleError(
                                "bike_bluetooth_fail_reason",
                                ((BaseLockTask) task).cancelTimeout());
                    } else if (task instanceof ConnectTask) {
                        Trace.BleTrace.sendBleError(
                                "bike_bluetooth_fail_reason",
                                ((ConnectTask) task).scheduleTimeout());
                    }
                }

                @Override
                public void onTaskFail(BleTask task) {
                    super.onTaskFail(task);
                    // Only token failures are traced here, and only for a BaseLockTask, with a
                    // step value taken from cancelTimeout; failures of other tasks are not traced
                    // in this method.
                    if (TextUtils.equals(task.getTaskName(), "token")) {
                        if (task instanceof BaseLockTask) {
                            // 上报token失败
                            Trace.BleTrace.sendBleErrorWithStep(
                                    "bike_bluetooth_gettoken_fail",
                                    LockException.tokenFetchFailed.code,
                                    ((BaseLockTask) task).cancelTimeout());
                        }
                    }
                }
            });
        }
    }
}
