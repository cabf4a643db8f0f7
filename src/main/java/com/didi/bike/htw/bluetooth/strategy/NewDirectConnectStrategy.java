/*
 * Runs one Bluetooth unlock for the current order by reaching the lock in one of three ways: a
 * lock already in the pre-connect cache, a direct connect built without scanning, or a timed scan.
 * Each way ends by calling openLock with the shared mListener. That listener times the named
 * tasks, posts the outcome to the view model, and then releases or keeps the lock. Direct connect
 * and scan fall back to each other at most once. A failed first direct connect starts a scan, and
 * a failed scan may retry direct connect, whose failure is then reported as the unlock failure.
 */
package com.didi.bike.htw.bluetooth.strategy;

import com.didi.bike.htw.bluetooth.strategy.NewDirectConnectStrategy;
import com.didi.bike.htw.bluetooth.strategy.AbsOpenLockStrategy;
import android.content.Context;
import android.os.Bundle;

import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleScanCallback;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.AbsHTWBleTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.HTWConnectTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.HTWLockScanRequest;
import com.didi.bike.bluetooth.lockkit.task.IBleTask;
import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;
import com.didi.bike.components.unlockstate.model.HTWUnLockViewModel;
import com.didi.bike.htw.biz.apollo.BikeBleOptimize;
import com.didi.bike.htw.biz.apollo.BikeLockCheckApolloFeature;
import com.didi.bike.htw.biz.bluetooth.HTWBleLockManager;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.biz.location.FusionLocationManager;
import com.didi.bike.htw.bluetooth.HTWBluetoothRetryPolicy;
import com.didi.bike.htw.data.common.Result;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.utils.TimeUtil;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.apollo.RideBleDirectConnectApollo;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.LogUtils;

public class NewDirectConnectStrategy extends AbsOpenLockStrategy {

    private static final String TAG = "NewDirectConnectStrategy";

    /**
     * One listener instance serves every openLock call of this strategy. Its three start
     * timestamps persist across attempts, and each is overwritten only when a task of that name
     * starts.
     */
    private final OnTasksListener mListener = new OnTasksListener() {

        private long startConnectTime;
        private long startGetTokenTime;
        private long startOpenLockTime;

        @Override
        public void onTaskStart(IBleTask curTask) {
            super.onTaskStart(curTask);
            // Tasks are matched by name string, so a task named anything other than connect, token
            // or unlock is neither timed nor traced.
            if ("connect".equals(curTask.getName())) {
                startConnectTime = TimeUtil.getCurrentTime();
                BikeTrace.Bluetooth.traceError("bike_bluetooth_connect_start", 0);

            } else if ("token".equals(curTask.getName())) {
                startGetTokenTime = TimeUtil.getCurrentTime();

            } else if ("unlock".equals(curTask.getName())) {
                startOpenLockTime = TimeUtil.getCurrentTime();
                BikeTrace.Bluetooth.traceError("bike_bluetooth_openlock_start", 0);
            }
        }

        @Override
        public void onTaskSuccess(IBleTask curTask) {
            super.onTaskSuccess(curTask);
            if ("connect".equals(curTask.getName())) {
                long connectTime = TimeUtil.getCurrentTime() - startConnectTime;
                BikeTrace.Bluetooth.traceTime("bike_bluetooth_connect_succeed",
                        connectTime,
                        0);

            } else if ("token".equals(curTask.getName())) {
                long getTokenTime = TimeUtil.getCurrentTime() - startGetTokenTime;
                BikeTrace.Bluetooth.traceTime("bike_bluetooth_gettoken_success",
                        getTokenTime,
                        0);

                // The lock version is copied onto the current order's extra once the token step
                // succeeds. The null guard matters because directConnect in this class never
                // assigns mConnectLockDevice.
                if (mConnectLockDevice != null) {
                    final long orderId = BikeOrderManager.getInstance().getCurrentOid();
                    BikeOrderManager.getInstance().getExtra(orderId).lockVersion = mConnectLockDevice.getDeviceInfo().version;
                }
            }
        }

        @Override
        public void onTaskFail(IBleTask curTask) {
            super.onTaskFail(curTask);
            if ("connect".equals(curTask.getName())) {
                BikeTrace.Bluetooth.traceError("bike_bluetooth_connect_fail", BleResponse.REQUEST_CONNECT_FAIL.code);

            } else if ("token".equals(curTask.getName())) {
                BikeTrace.Bluetooth.traceError("bike_bluetooth_gettoken_fail", NokeLockResponse.REQUEST_GET_TOKEN_FAIL.code);

            } else if ("unlock".equals(curTask.getName())) {
                BikeTrace.Bluetooth.traceError("bike_bluetooth_openlock_fail", NokeLockResponse.REQUEST_UNLOCK_FAIL.code);
            }
        }

        @Override
        public void onSuccess() {
            // unlock success
            onUnlockSuccess();
            // openLockTime covers only the unlock task, while costTime runs from the view model's
            // start of the whole flow. For example, a flow started at 1000 ms with unlock started
            // at 4000 and success at 4500 gives openLockTime 500 and costTime 3500.
            long openLockTime = TimeUtil.getCurrentTime() - startOpenLockTime;
            long costTime = TimeUtil.getCurrentTime() - mViewModel.startTime;
            LogUtils.d(TAG, "bluetooth: open lock total time: " + costTime);
            BikeTrace.Bluetooth.traceTime("bike_bluetooth_openlock_succeed",
                    openLockTime,
                    costTime);

            mViewModel.getOpenLockResult().postValue(Result.SUCCESS);

            // 辅助数据上报
            assistReport();

            // With keep-alive off and a stored lock, the connection is destroyed after success.
            // Otherwise, including when no lock is stored, the lock only leaves test mode.
            BikeLockCheckApolloFeature feature = BikeApollo.getFeature(BikeLockCheckApolloFeature.class);
            if (!feature.useKeepAlive() && mConnectLockDevice != null) {
                mConnectLockDevice.destroy();
            } else {
                // open lock success, quit test mode
                quitTestMode();
            }
        }

        @Override
        public void onFail(BleResponse response) {
            // unlock fail
            onUnlockFail(response);

            // The full response is kept on the view model, because the posted failure Result
            // carries only its code and an empty message.
            mViewModel.setBleResponse(response);
            mViewModel.getOpenLockResult().postValue(Result.fail(response.code, ""));
            // after open lock fail, destroy the ble lock
            if (mConnectLockDevice != null) {
                mConnectLockDevice.destroy();
            }
        }

        @Override
        public void onTaskRetry(IBleTask curTask) {
            super.onTaskRetry(curTask);
            if ("connect".equals(curTask.getName())) {
                BikeBleOptimize feature = BikeApollo.getFeature(BikeBleOptimize.class);
                // Each connect retry adds the configured step to the static connect timeout, and
                // nothing here resets it. For example, a timeout of 8000 with a step of 2000
                // becomes 12000 after two retries.
                if (feature.allow() && feature.supportDynamicConnectTimeout()) {
                    HTWBluetoothRetryPolicy.connectTimeout += feature.getConnectStepTime();
                }
            }
            // The sub-error code is traced for either task type; a task of neither type traces
            // nothing here.
            if (curTask instanceof AbsHTWBleTask) {
                BikeTrace.Bluetooth.traceError("bike_bluetooth_fail_reason", ((AbsHTWBleTask) curTask).getSubErrorCode());

            } else if (curTask instanceof HTWConnectTask) {
                BikeTrace.Bluetooth.traceError("bike_bluetooth_fail_reason", ((HTWConnectTask) curTask).getSubErrorCode());
            }
        }
    };


    public NewDirectConnectStrategy(Context context) {
        super(context);
    }

    @Override
    public void openLock(final Bundle data, HTWUnLockViewModel viewModel) {
        super.openLock(data, viewModel);
        // When there is no current order, or it lacks Bluetooth support, the method returns after
        // the superclass call without reporting success or failure.
        HTOrder order = RideOrderManager.getInstance().getCurrentHTOrder();
        if (order == null || !order.isSupportBluetooth()) {
            return;
        }

        // Any running scan is stopped before this flow starts its own connect or scan.
        EasyBle.stopAllScan();

        // 检查是否有预连接的Lock
        final HTWLock lock = HTWBleLockManager.getInstance().getPreLockCache(order.bluetooth.bluetoothSn);

        // The cached lock is looked up by the order's Bluetooth serial. The bundle is marked
        // pre_connect before being handed to the lock, so the lock's arguments can tell this path
        // apart.
        if (lock != null) { // 预连接
            LogUtils.d(TAG, "bluetooth: pre connected");
            RideTrace.newBuilder("qj_didi_bluetooth_prelink_hit_bt")
                    .addParams("pre_link", 1)
                    .send();

            HTWBleLockManager.getInstance().setCurrentLock(lock);
            BikeOrderManager.getInstance().getExtra(order.orderId).lockVersion = lock.getDeviceInfo().version;

            mConnectLockDevice = lock;
            data.putBoolean("pre_connect", true);
            lock.setArgument(data);
            lock.openLock(mListener);

        } else { // 蓝牙直连
            directConnect(data, order, true);
        }
    }

    /**
     * scanWhenFailed is true on the first attempt, where failure falls back to a scan. It is false
     * on the retry after a failed scan, where failure ends the flow through onUnlockFail.
     */
    private void directConnect(final Bundle data, final HTOrder order, final boolean scanWhenFailed) {
        HTWLockScanRequest request = new HTWLockScanRequest(data);
        final HTWLock lock = request.getLockNoScanner();

        // When no lock can be built without scanning, the first attempt falls back to a scan and
        // the retry reports the failure, as a failed connect does.
        if (lock != null) {
            LogUtils.d(TAG, "bluetooth: direct connect start");
            // The start time is captured in a local, so it is separate from mListener's own
            // connect timestamp.
            final long startConnectTime = TimeUtil.getCurrentTime();
            BikeTrace.Bluetooth.traceError("bike_bluetooth_connect_start", 0);
            lock.directConnect(new OnTasksListener() {
                @Override
                public void onSuccess() {
                    LogUtils.d(TAG, "bluetooth: direct connect success");
                    long connectTime = TimeUtil.getCurrentTime() - startConnectTime;
                    BikeTrace.Bluetooth.traceTime("bike_bluetooth_connect_succeed",
                            connectTime,
                            0);
                    // This path passes the lock straight to openLock without storing it in
                    // mConnectLockDevice or setting it as the manager's current lock.
                    lock.openLock(mListener);
                }

                @Override
                public void onFail(BleResponse bleResponse) {
                    LogUtils.d(TAG, "bluetooth: direct connect failure");
                    BikeTrace.Bluetooth.traceError("bike_bluetooth_connect_fail", bleResponse.code);

                    if (scanWhenFailed) {  // 失败后扫描连接
                        scan(data, order);
                    } else {
                        onUnlockFail(bleResponse);
                    }
                }
            });
        } else if (scanWhenFailed) {
            scan(data, order);
        } else {
            onUnlockFail(BleResponse.REQUEST_CONNECT_FAIL);
        }
    }

    private void scan(final Bundle data, final HTOrder order) {
        // Scan duration is measured from here to the first non-null found lock.
        final long startScanTime = TimeUtil.getCurrentTime();
        final HTWLockScanRequest request = new HTWLockScanRequest(data);
        BikeBleOptimize optimize = BikeApollo.getFeature(BikeBleOptimize.class);
        // Caching of all seen devices is always on, so getBleDeviceMap holds every device for the
        // location upload that each callback starts. Device caching is added only when pre-scan is
        // supported.
        if (optimize.supportPreScan()) {
            request.setDeviceCached(true);
        }
        request.setCacheAllDevices(true);
        request.setScanCallback(new BleScanCallback<HTWLock>() {
            @Override
            public void onScanTimeout() {
                BleResponse bleResponse = NokeLockResponse.SCAN_TIMEOUT;
                BikeTrace.Bluetooth.traceError("bike_bluetooth_scan_fail", bleResponse.code);
                // start upload location
                FusionLocationManager.startUpload(request.getBleDeviceMap());
                onScanFailed(data, order, bleResponse);
            }

            @Override
            public void onScanInterrupt(BleResponse bleResponse) {
                BikeTrace.Bluetooth.traceError("bike_bluetooth_scan_fail", bleResponse.code);
                // start upload location
                FusionLocationManager.startUpload(request.getBleDeviceMap());

                onScanFailed(data, order, bleResponse);
            }

            @Override
            public void onScanFounded(HTWLock lock) {
                // A null result is ignored, with no trace, upload, scan stop or unlock for it.
                if (lock == null) {
                    return;
                }
                long scanTime = TimeUtil.getCurrentTime() - startScanTime;
                BikeTrace.Bluetooth.traceTime("bike_bluetooth_scan_succeed", scanTime, 0);
                // start upload location
                FusionLocationManager.startUpload(request.getBleDeviceMap());
                HTWBleLockManager.getInstance().setCurrentLock(lock);
                BikeOrderManager.getInstance().getExtra(order.orderId).lockVersion = lock.getDeviceInfo().version;

                mConnectLockDevice = lock;
                // Scanning stops as soon as the lock is found, before the unlock begins.
                EasyBle.stopAllScan();

                // 打开挂锁
                lock.openLock(mListener);
            }
        });
        BikeTrace.Bluetooth.traceError("bike_bluetooth_scan_start", 0);
        // The scan window is 10000 ms; its expiry is handled in onScanTimeout with SCAN_TIMEOUT.
        EasyBle.startScan(request, 10000L);
    }

    /**
     * Both scan failure callbacks end here. The retry passes scanWhenFailed false, so at most one
     * more direct connect follows and the flow cannot cycle back into another scan.
     */
    private void onScanFailed(Bundle data, HTOrder order, BleResponse bleResponse) {
        RideBleDirectConnectApollo apollo = BikeApollo.getFeature(RideBleDirectConnectApollo.class);
        if (apollo.isSupportDirectConnectAgain()) {
            directConnect(data, order, false);
        } else {
            onUnlockFail(bleResponse);
        }
    }
}
