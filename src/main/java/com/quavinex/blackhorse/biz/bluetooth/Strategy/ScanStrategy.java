/*
 * Opens a bike lock over Bluetooth by scanning for it first, and hands off to a
 * DirectConnectStrategy when scanning is turned off, times out or is interrupted. initStrategy
 * builds and starts the scan. A found lock is stored both in HTWBleLockManager and in the
 * inherited lock field, and its openLock is driven with taskListener. taskListener turns the
 * lock's task events into posts on the view model's unlock, lock and finish results and into trace
 * events. connectStartTime is set when the lock is found, and the connect-task success later
 * derives connectDuration from it.
 */
package com.quavinex.blackhorse.biz.bluetooth.Strategy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleScanCallback;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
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

import java.util.UUID;

public class ScanStrategy extends AbsOpenLockStrategy {

    /**
     * Built up front and given the context in the constructor, so every fallback path in
     * initStrategy can pass it the same bundle and model.
     */
    private DirectConnectStrategy directConnectStrategy = new DirectConnectStrategy();
    private boolean scanPending;
    /**
     * Set on connect-task success as the time since connectStartTime, and later subtracted from
     * the current time in the token and overall-success traces.
     */
    private long connectDuration;
    /**
     * Taken when the scan finds the lock, just before openLock, so the connect duration leaves out
     * the scan.
     */
    protected long connectStartTime;


    public ScanStrategy(Context paramContext) {
        super(paramContext);
        this.directConnectStrategy.setContext(paramContext);
    }

    @Override
    public void initStrategy(final Bundle bundle, final HTWUnLockViewModel model) {
        super.initStrategy(bundle, model);
        // With no lock serial number on the current order, the method returns after the base setup
        // and neither scans nor falls back.
        if (TextUtils.isEmpty(BikeOrderManager.getInstance().getCurrentOrder().bluetooth.bluetoothSn)) {
            return;
        }
        final BikeBleOptimize bikeBleOptimize = BikeApollo.getFeature(BikeBleOptimize.class);
        long scanTimeout = bikeBleOptimize.getScanTimeout();
        // Lock types listed as not supporting direct connect get a fixed 12000 timeout instead of
        // the configured one, so they never take the zero-timeout shortcut below.
        if (!bikeBleOptimize.isDirectConnectSupported(BikeOrderManager.getInstance().getCurrentOrder().lockType)) {
            scanTimeout = 12000L;
        }
        final HTWLockScanRequest scanRequest = new HTWLockScanRequest(bundle, new UUID[]{NokeLockConfig.SERVICE_UUID});
        if (bikeBleOptimize.isPrescan()) {
            scanRequest.setDeviceCached(true);
        }
        // A timeout of zero or less skips scanning entirely: scanTimeout 0 on a lock type that
        // supports direct connect goes straight to directConnectStrategy.
        if (scanTimeout <= 0L) {
            this.directConnectStrategy.initStrategy(bundle, model);
        } else {
            BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_scan_start", 0);
            scanRequest.setScanCallback(new BleScanCallback<HTWLock>() {
                @Override
                public void onScanFounded(HTWLock foundLock) {
                    if (foundLock == null) {
                        return;
                    }
                    // The found lock goes to the shared HTWBleLockManager and to this strategy,
                    // where taskListener reads it for the token and disconnect steps.
                    HTWBleLockManager.getInstance().setLock(foundLock);
                    ScanStrategy.this.lock = foundLock;
                    String token = foundLock.getLockInfo().token;
                    // The found lock's token is written into the current order's Bluetooth info
                    // before connecting.
                    BikeOrderManager.getInstance().getBluetoothInfo(BikeOrderManager.getInstance().getOrderId()).token = token;
                    EasyBle.stopScan();
                    connectStartTime = TimeUtil.getCurrentTime();
                    // Scan success is traced as the time from the view model's unlockTime to the
                    // moment the lock was found.
                    BikeTrace.Bluetooth.trackBleTime("bike_bluetooth_scan_succeed", connectStartTime - unlockViewModel.unlockTime, 0L);
                    BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_connect_start", 0);
                    // The unlock result reports success as soon as the lock is found; the connect
                    // and unlock outcomes arrive later through taskListener.
                    unlockViewModel.getUnlockResult().postValue(Result.SUCCESS);
                    foundLock.openLock(taskListener);
                }

                @Override
                public void onScanTimeout() {
                    BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_scan_fail", NokeLockResponse.SCAN_TIMEOUT.code);
                    EasyBle.stopScan();
                    // On timeout the scan is stopped and the same bundle and model go to the
                    // direct-connect fallback.
                    directConnectStrategy.initStrategy(bundle, model);
                }

                @Override
                public void onScanInterrupt(BleResponse response) {
                    BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_scan_fail", response.code);
                    // An interrupted scan is traced with the response's code and also falls back
                    // to direct connect.
                    directConnectStrategy.initStrategy(bundle, model);
                }
            });
            EasyBle.startScan(scanRequest, scanTimeout);
        }
    }


    /**
     * Receives the task events from foundLock.openLock; the task names token, connect and unlock
     * choose which trace or view-model result is updated.
     */
    private OnTasksListener taskListener = new OnTasksListener() {
        @Override
        public void onTaskSuccess(IBleTask task) {

            if (task == null) {
                return;
            }
            super.onTaskSuccess(task);
            if (TextUtils.equals(task.getName(), "token")) {
                BikeOrderManager.getInstance().getBluetoothInfo(BikeOrderManager.getInstance().getOrderId()).token = lock.getLockInfo().token;
                BikeTrace.Bluetooth.trackBleTime("bike_bluetooth_gettoken_success",
                        TimeUtil.getCurrentTime() - connectDuration, 0L);
            } else if (TextUtils.equals(task.getName(), "connect")) {
                // connectStartTime was set in onScanFounded, so this is the connect time alone: a
                // start at 1000 and success at 3500 give 2500.
                connectDuration = TimeUtil.getCurrentTime() - connectStartTime;
                BikeTrace.Bluetooth.trackBleTime("bike_bluetooth_connect_succeed", connectDuration, 0L);
                BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_openlock_start", 0);
                // Connect success posts the lock result; unlock success is posted separately to
                // the finish result in onSuccess.
                unlockViewModel.getLockResult().postValue(Result.SUCCESS);
          }
        }

        @Override
        public void onSuccess() {

            long l2 = TimeUtil.getCurrentTime() - connectDuration;
            // l1 is the whole time from unlockTime, scan included; it is logged and traced along
            // with l2.
            long l1 = TimeUtil.getCurrentTime() - unlockViewModel.unlockTime;

            LogHelper.info("Bluetooth", "开锁时间  ->" + l1);

            BikeTrace.Bluetooth.trackBleTime("bike_bluetooth_openlock_succeed", l2, l1);
            unlockViewModel.getFinishResult().postValue(Result.SUCCESS);
            // startKeepAlive runs on every success, before the branch that either quits test mode
            // or disconnects.
            ScanStrategy.this.startKeepAlive();
            // 非keepalive 模式，应该要停止连接
            BikeLockCheckApolloFeature feature =
                    BikeApollo.getFeature(BikeLockCheckApolloFeature.class);
            // A null lock also takes the quitTestMode branch, because disconnect needs a lock.
            if (feature.isKeepAlive() || lock == null) {
                quitTestMode();
            } else {
                lock.disconnect();
            }
        }

        @Override
        public void onFail(BleResponse error) {
            // The base cancel handling and the stored response are updated for every failure,
            // before the branch below picks which result to post.
            requestCancelOnFail(error);
            unlockViewModel.setBleResponse(error);
            // Each failure type goes to a different result: the lock's refusal of the unlock
            // command to the finish result, connect failures to the lock result, and anything
            // else is only traced.
            if (error == NokeLockResponse.REQUEST_UNLOCK_FAIL) {
                unlockViewModel.getFinishResult().
                        postValue(Result.fail(error.code, ""));
            } else if (error == BleResponse.REQUEST_CONNECT_FAIL) {
                unlockViewModel.getLockResult().postValue(Result.fail(error.code, error.msg));
                BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_connect_fail", error.code);
            } else {
                BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_openlock_fail", error.code);
            }

            // Every failure ends by disconnecting the lock when one was found.
            if (lock != null) {
                lock.disconnect();
            }
        }

        @Override
        public void onTaskRetry(IBleTask task) {
            super.onTaskRetry(task);
            if ("connect".equals(task.getName())) {
                BikeBleOptimize optimize = BikeApollo.getFeature(BikeBleOptimize.class);
                if (optimize.allow() && optimize.isDynamicTime()) {
                    // Each connect retry adds connect_step to the static
                    // HTWBluetoothRetryPolicy.connectTimeout, so two retries with the default step
                    // of 4*1000 add 8000; nothing in this class lowers it again.
                    HTWBluetoothRetryPolicy.connectTimeout += optimize.getConnectStep();
                }
            }

            // The AbsHTWBleTask check comes first, so a task matching both types is traced once,
            // through it.
            if (task instanceof AbsHTWBleTask) {
                BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_fail_reason",
                        ((AbsHTWBleTask) task).getSubErrorCode());
            } else if (task instanceof HTWConnectTask) {
                BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_fail_reason",
                        ((HTWConnectTask) task).getSubErrorCode());
            }
        }

        @Override
        public void onTaskFail(IBleTask task) {
            super.onTaskFail(task);
            // Token and unlock failures are traced with their sub-error codes only when the task
            // is an AbsHTWBleTask; other failing tasks only reach the base handler.
            if (TextUtils.equals(task.getName(), "token") && task instanceof AbsHTWBleTask) {
                BikeTrace.Bluetooth.trackBleResultCode("bike_bluetooth_gettoken_fail",
                        NokeLockResponse.REQUEST_GET_TOKEN_FAIL.code, ((AbsHTWBleTask) task).getSubErrorCode());
            } else if (TextUtils.equals(task.getName(), "unlock") && task instanceof AbsHTWBleTask) {
                BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_openlock_fail_error_code",
                        ((AbsHTWBleTask) task).getSubErrorCode());
            }

        }
    };
}
