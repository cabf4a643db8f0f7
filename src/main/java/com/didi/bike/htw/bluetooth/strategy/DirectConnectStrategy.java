/*
 * Unlocks the current order's Bluetooth lock by trying three routes in turn: reuse a lock already
 * connected ahead of time, connect straight to the lock by address, then fall back to a timed
 * scan. Each route that gets a lock caches it in BluetoothController, copies its logKey onto the
 * order's fee info, stores it in the inherited lock field and unlocks it through the shared
 * openLockListener. A failed direct connect starts a scan only on the first attempt. A failed scan
 * may, by remote config, retry the direct connect once with scanning turned off, so the chain ends
 * after at most direct, scan, direct. openLockListener times the connect, token and unlock steps
 * for tracing and posts the final result to the view model.
 */
package com.didi.bike.htw.bluetooth.strategy;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.scan.result.ResultCallback;
import com.didi.bike.bluetooth.lockkit.task.BleTask;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockException;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.BaseLockTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.ConnectTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.DeviceConnectTask;
import com.didi.bike.components.unlockstate.model.HTWUnLockViewModel;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.bluetooth.BluetoothController;
import com.didi.bike.htw.biz.config.HtwBluetoothConfig;
import com.didi.bike.htw.biz.config.InServiceLockStatusConfig;
import com.didi.bike.htw.biz.location.BleScanUploader;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.bluetooth.TimedLockConnector;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.result.Result2;
import com.didi.bike.utils.TimeUtils;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.BleDirectConnectConfig;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.RideLog;

/**
 * 直连
 */
public class DirectConnectStrategy extends UnlockTask {

    public DirectConnectStrategy(Context context) {
        super(context);
    }

    public DirectConnectStrategy() {
    }

    /**
     * Does nothing beyond the base binding when there is no current order or the order has no
     * Bluetooth serial number.
     */
    @Override
    public void bind(final Bundle bundle, HTWUnLockViewModel viewModel) {
        super.bind(bundle, viewModel);
        // 判断是否有蓝牙编号
        final HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        if (order == null || !order.hasBluetoothSn()) {
            return;
        }
        // 暂停扫描
        EasyBle.stopScan();
        // 预连接直接可用
        final NokeLock preConnectLock =
                BluetoothController.getInstance().getPreConnectedLock(order.bluetooth.bluetoothSn);
        if (preConnectLock != null) {
            RideLog.info("NewDirectConnectStrategy", "bluetooth: pre connected");
            RideTrace.createEvent("qj_didi_bluetooth_prelink_hit_bt").addParam("pre_link", 1).report();
            // 缓存锁连接状态
            BluetoothController.getInstance().cacheLock(preConnectLock);
            OrderManager.getInstance().getFeeInfo(order.orderId).logKey =
                    preConnectLock.getLockState().logKey;
            // 直接开锁
            lock = preConnectLock;
            // The flag goes into the bundle before setParams so the lock receives it with its
            // parameters; the direct and scan routes never set it.
            bundle.putBoolean("pre_connect", true);
            preConnectLock.setParams(bundle);
            preConnectLock.unlock(openLockListener);
        } else {
            // retryScan is true here because this is the first direct attempt, so a failure falls
            // back to scanAndConnect.
            connectDirectly(bundle, order, true);
        }
    }

    /**
     * 获取直连锁，连接成功后开锁；失败时按 retryScan 决定扫描连接还是报错
     */
    private void connectDirectly(final Bundle bundle, final HTOrder order, final boolean retryScan) {
        // If this returns null, the same fallback as a connect error follows: a scan on the first
        // attempt, a failure report on the retry.
        final NokeLock directConnectLock = new DeviceConnectTask(bundle).connectByAddress();
        // 获取直连锁
        if (directConnectLock != null) {
            RideLog.info("NewDirectConnectStrategy", "bluetooth: direct connect start");
            // Start moment for the connect-succeed time reported from onQueueEmpty below.
            final long startConnectTime = TimeUtils.elapsedRealtime();
            Trace.BleTrace.sendBleError("bike_bluetooth_connect_start", 0);
            // 发起直连
            directConnectLock.connect(new TaskCallback() {
                @Override
                public void onError(BleError error) {
                    // 直连失败
                    RideLog.info("NewDirectConnectStrategy", "bluetooth: direct connect failure");
                    Trace.BleTrace.sendBleError(
                            "bike_bluetooth_connect_fail",
                            error.code);
                    // retryScan is true only for the call from bind; handleScanFailure passes
                    // false, which keeps a second scan from starting and ends the chain.
                    if (retryScan) {
                        scanAndConnect(bundle, order);
                    } else {
                        onUnlockFailed(error);
                    }
                }

                // This callback covers only the connect queue; success or failure of the unlock
                // that follows is handled by openLockListener.
                @Override
                public void onQueueEmpty() {
                    // 直连成功
                    RideLog.info("NewDirectConnectStrategy", "bluetooth: direct connect success");
                    Trace.BleTrace.sendBleTime(
                            "bike_bluetooth_connect_succeed",
                            TimeUtils.elapsedRealtime() - startConnectTime,
                            0L);
                    // 缓存锁连接状态
                    BluetoothController.getInstance().cacheLock(directConnectLock);
                    OrderManager.getInstance().getFeeInfo(order.orderId).logKey =
                            directConnectLock.getLockState().logKey;
                    DirectConnectStrategy.this.lock = directConnectLock;
                    // 开锁
                    directConnectLock.unlock(openLockListener);
                }
            });
        } else if (retryScan) {
            scanAndConnect(bundle, order);
        } else {
            // Second attempt with no lock: the failure is reported with the generic connectFailed
            // error, not the scan error that led here.
            onUnlockFailed(BleError.connectFailed);
        }
    }

    /**
     * 扫描连接
     */
    private void scanAndConnect(final Bundle bundle, final HTOrder order) {
        // 直连失败，扫描连接
        final long startScanTime = TimeUtils.elapsedRealtime();
        final DeviceConnectTask connectTask = new DeviceConnectTask(bundle);
        // Prescan config only switches the task's enabled flag on; otherwise DeviceConnectTask
        // keeps its default.
        if (ApolloFeatureLoader.loadFeature(HtwBluetoothConfig.class).isPrescan()) {
            connectTask.setEnabled(true);
        }
        connectTask.setAutoConnect(true);
        connectTask.setResultCallback(new ResultCallback<NokeLock>() {
            @Override
            public void onResult(NokeLock lock) {
                // 扫描成功
                if (lock == null) {
                    return;
                }

                Trace.BleTrace.sendBleTime(
                        "bike_bluetooth_scan_succeed",
                        TimeUtils.elapsedRealtime() - startScanTime,
                        0L);
                BleScanUploader.uploadScanResults(connectTask.getScanResults());
                // 缓存锁连接状态
                BluetoothController.getInstance().cacheLock(lock);
                OrderManager.getInstance().getFeeInfo(order.orderId).logKey =
                        lock.getLockState().logKey;
                DirectConnectStrategy.this.lock = lock;
                EasyBle.stopScan();
                lock.unlock(openLockListener);
            }

            @Override
            public void onFailure(BleError error) {
                // 失败
                Trace.BleTrace.sendBleError(
                        "bike_bluetooth_scan_fail",
                        error.code);
                BleScanUploader.uploadScanResults(connectTask.getScanResults());
                // Failure and timeout both end in handleScanFailure, each with its own error;
                // timeout uses LockException.scanTimeout.
                handleScanFailure(bundle, order, error);
            }

            @Override
            public void onTimeout() {
                // 超时
                BleError error = LockException.scanTimeout;
                // 上报扫描超时
                Trace.BleTrace.sendBleError(
                        "bike_bluetooth_scan_fail",
                        error.code);
                BleScanUploader.uploadScanResults(connectTask.getScanResults());
                // 超时判断是否使用直连重连一次，还是抛错
                handleScanFailure(bundle, order, error);
            }
        });
        // 开始扫描
        Trace.BleTrace.sendBleError("bike_bluetooth_scan_start", 0);
        // The limit 10000 is passed to EasyBle as given; results arrive in the callback set above.
        EasyBle.startTimedScan(connectTask, 10000L);
    }

    /**
     * Reached only from the scan callbacks. With directConnectAgain on, it makes one last direct
     * connect with retryScan false, whose failure is reported as connectFailed; otherwise the
     * scan's own error is reported.
     */
    private void handleScanFailure(final Bundle bundle, final HTOrder order, final BleError error) {
        if (ApolloFeatureLoader.loadFeature(BleDirectConnectConfig.class).isDirectConnectAgain()) {
            connectDirectly(bundle, order, false);
        } else {
            onUnlockFailed(error);
        }
    }

    /**
     * Shared by all three unlock routes. The timing fields below live on this single instance, so
     * each holds the start of the latest task with that name.
     */
    private final TaskCallback openLockListener = new TaskCallback() {

        // Each start time is set in onTaskBegin and read in onTaskDone or onQueueEmpty; it stays
        // zero until the matching task begins.
        private long connectStartTime;
        private long tokenStartTime;
        private long unlockStartTime;

        @Override
        public void onError(BleError error) {
            // Reports to the base class first, then the view model, then drops the connection
            // whenever a lock was stored.
            onUnlockFailed(error);
            unlockViewModel.setBleConnector(error);
            unlockViewModel.getUnlockResultLiveData().postValue(Result2.create(error.code, ""));
            if (lock != null) {
                lock.disconnect();
            }
        }

        @Override
        public void onQueueEmpty() {
            // 提交上报关锁状态
            reportLockClose();
            long unlockTime = TimeUtils.elapsedRealtime() - unlockStartTime;
            // totalTime runs from the view model's start time, so it includes scan and connect
            // time, not just the unlock step; for example, a start at 1000 and a finish at 4500
            // give 3500.
            long totalTime = TimeUtils.elapsedRealtime() - unlockViewModel.startTime;
            RideLog.info("NewDirectConnectStrategy", "bluetooth: open lock total time: " + totalTime);
            Trace.BleTrace.sendBleTime("bike_bluetooth_openlock_succeed", unlockTime, totalTime);
            unlockViewModel.getUnlockResultLiveData().postValue(Result2.SUCCESS);
            // 提交骑行开始
            startUnlock();
            // 非长连时断开，否则保持连接
            if (!ApolloFeatureLoader.loadFeature(InServiceLockStatusConfig.class).isKeepalive() && lock != null) {
                lock.disconnect();
            } else {
                quitTestMode();
            }
        }

        @Override
        public void onTaskBegin(BleTask task) {
            super.onTaskBegin(task);
            if ("connect".equals(task.getTaskName())) {
                connectStartTime = TimeUtils.elapsedRealtime();
                // 上报连接开始
                Trace.BleTrace.sendBleError("bike_bluetooth_connect_start", 0);
            } else if ("token".equals(task.getTaskName())) {
                tokenStartTime = TimeUtils.elapsedRealtime();
            } else if ("unlock".equals(task.getTaskName())) {
                unlockStartTime = TimeUtils.elapsedRealtime();
                // 上报开锁开始
                Trace.BleTrace.sendBleError("bike_bluetooth_openlock_start", 0);
            }
        }

        @Override
        public void onTaskDone(BleTask task) {
            super.onTaskDone(task);
            if ("connect".equals(task.getTaskName())) {
                long succeedTime = TimeUtils.elapsedRealtime() - connectStartTime;
                // 上报连接结束
                Trace.BleTrace.sendBleTime("bike_bluetooth_connect_succeed", succeedTime, 0L);
            } else if ("token".equals(task.getTaskName())) {
                // 上报获取token时间
                long succeedTime = TimeUtils.elapsedRealtime() - tokenStartTime;
                Trace.BleTrace.sendBleTime("bike_bluetooth_gettoken_success", succeedTime, 0L);

                // Token completion copies logKey again, this time keyed by the current order id
                // rather than the HTOrder that bind used.
                if (lock != null) {
                    // 绑定logKey
                    long orderId = OrderManager.getInstance().getCurrentOrderId();
                    OrderManager.getInstance().getFeeInfo(orderId).logKey =
                            lock.getLockState().logKey;
                }
            }
        }

        @Override
        public void onTaskFail(BleTask task) {
            super.onTaskFail(task);
            // Each step reports a fixed code for its kind of failure, not the task's own error.
            if ("connect".equals(task.getTaskName())) {
                // 上报连接失败
                Trace.BleTrace.sendBleError(
                        "bike_bluetooth_connect_fail",
                        BleError.connectFailed.code);
            } else if ("token".equals(task.getTaskName())) {
                Trace.BleTrace.sendBleError(
                        "bike_bluetooth_gettoken_fail",
                        LockException.tokenFetchFailed.code);
            } else if ("unlock".equals(task.getTaskName())) {
                // 上报开锁失败
                Trace.BleTrace.sendBleError(
                        "bike_bluetooth_openlock_fail",
                        LockException.unlockFailed.code);
            }
        }

        @Override
        public void onTaskRetry(BleTask task) {
            super.onTaskRetry(task);
            if ("connect".equals(task.getTaskName())) {
                HtwBluetoothConfig config =
                        ApolloFeatureLoader.loadFeature(HtwBluetoothConfig.class);
                if (config.isEnabled() && config.isDynamicTime()) {
                    // connectTimeout is static, so every connect retry raises it for all later
                    // connections as well; for example, a timeout of 10000 with a step of 2000
                    // becomes 14000 after two retries.
                    TimedLockConnector.connectTimeout += (long) config.getConnectStep();
                }
            }
            // BaseLockTask is tested first, so a task that is both types reports cancelTimeout's
            // value.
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
    };
}
