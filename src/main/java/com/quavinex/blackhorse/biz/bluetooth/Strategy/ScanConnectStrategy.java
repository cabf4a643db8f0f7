/*
 * Unlocks by scanning for the lock named by the current order's Bluetooth sn and connecting
 * through the same scan request. initStrategy starts a scan filtered to the lock's service UUID,
 * then at once builds the lock from that request and starts its unlock task chain. The scan
 * callback stores the found sn on the order and posts the view model's unlock result. The task
 * listener posts the lock result on connect and the finish result on overall success, then hands
 * over to startKeepAlive.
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
import com.quavinex.blackhorse.biz.bluetooth.HTWBluetoothRetryPolicy;
import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeBleOptimize;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeLockCheckApolloFeature;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeScanConnectApolloFeature;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;
import com.quavinex.blackhorse.biz.unlock.htw.HTWUnLockViewModel;
import com.didi.bike.utils.TimeUtil;
import com.quavinex.blackhorse.data.common.Result;

import java.util.UUID;

public class ScanConnectStrategy extends AbsOpenLockStrategy {

    /**
     * Length of the connect step, measured from scanFinishTime when the connect task succeeds.
     */
    private long connectDuration;

    /**
     * Clock time of the scan match, set in onScanFounded.
     */
    protected long scanFinishTime;

    private boolean unusedFlag;

    public ScanConnectStrategy(Context context) {
        super(context);
    }

    @Override
    public void initStrategy(Bundle bundle, HTWUnLockViewModel model) {
        super.initStrategy(bundle, model);
        // An empty sn ends init with only the view model stored, so no scan or unlock starts.
        final String lockSn = BikeOrderManager.getInstance().getCurrentOrder().bluetooth.bluetoothSn;
        if (TextUtils.isEmpty(lockSn)) {
            return;
        }
        BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_scan_start", 0);
        // The scan timeout comes from the scan-connect feature.
        final long scanTimeout = BikeApollo.getFeature(BikeScanConnectApolloFeature.class).getScanTime();
        HTWLockScanRequest request = new HTWLockScanRequest(bundle, new UUID[]{NokeLockConfig.SERVICE_UUID});
        // Stops scanning at the first match; onScanFounded also stops the scan itself.
        request.setStopOnFound(true);
        request.setScanCallback(new BleScanCallback<HTWLock>() {
            @Override
            public void onScanTimeout() {
                // The scan's timeout and interrupt callbacks only send traces and post nothing to
                // the view model.
                BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_scan_fail", NokeLockResponse.SCAN_TIMEOUT.code);
            }

            @Override
            public void onScanFounded(HTWLock lock) {
                // A null match is ignored.
                if (lock == null) {
                    return;
                }
                final String sn = lock.getLockInfo().sn;
                // Writes the found lock's sn to the current order and stops the scan explicitly.
                BikeOrderManager.getInstance().getOrder(BikeOrderManager.getInstance().getOrderId()).lockSn = sn;
                EasyBle.stopScan();
                scanFinishTime = TimeUtil.getCurrentTime();
                BikeTrace.Bluetooth.trackBleTime("bike_bluetooth_scan_succeed", scanFinishTime - unlockViewModel.unlockTime, 0L);
                // The scan match posts the unlock result, apart from the lock and finish results
                // that the task listener posts.
                unlockViewModel.getUnlockResult().postValue(Result.SUCCESS);
            }

            @Override
            public void onScanInterrupt(BleResponse bleResponse) {
                BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_scan_fail", bleResponse.code);
            }
        });
        EasyBle.startScan(request, scanTimeout);
        BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_connect_start", 0);
        // The unlock starts right after the scan is started, without waiting for onScanFounded, so
        // scanFinishTime may still be 0 when connect succeeds.
        HTWLock lock = request.buildLock();
        // Without a lock no unlock starts, the scan already started keeps running, and nothing is
        // posted here.
        if (lock == null) {
            return;
        }
        // Stored before unlock, so the listener can disconnect the lock and read its sn.
        this.lock = lock;
        lock.unlock(new OnTasksListener() {

            @Override
            public void onFail(BleResponse bleResponse) {
                // The cancel report may go out, the response is stored, a connect failure also
                // posts a lock result, and the connection is dropped. REQUEST_UNLOCK_FAIL gets no
                // special finish result here and is traced as an unlock failure.
                requestCancelOnFail(bleResponse);
                unlockViewModel.setBleResponse(bleResponse);
                if (bleResponse == BleResponse.REQUEST_CONNECT_FAIL) {
                    unlockViewModel.getLockResult().postValue(Result.fail(bleResponse.code, bleResponse.msg));
                    BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_connect_fail", bleResponse.code);
                } else {
                    BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_openlock_fail", bleResponse.code);
                }
                if (ScanConnectStrategy.this.lock != null) {
                    ScanConnectStrategy.this.lock.disconnect();
                }
            }

            @Override
            public void onSuccess() {
                long connectTime = TimeUtil.getCurrentTime() - connectDuration;
                long endTime = TimeUtil.getCurrentTime() - unlockViewModel.unlockTime;
                LogHelper.i("Bluetooth", "开锁时间  ->" + endTime);
                BikeTrace.Bluetooth.trackBleTime("bike_bluetooth_openlock_succeed", connectTime, endTime);
                unlockViewModel.getFinishResult().postValue(Result.SUCCESS);

                startKeepAlive();
                // The connection stays open only with the keep-alive feature; this strategy never
                // calls quitTestMode.
                if (!BikeApollo.getFeature(BikeLockCheckApolloFeature.class).isKeepAlive()
                        && ScanConnectStrategy.this.lock != null) {
                    ScanConnectStrategy.this.lock.disconnect();
                }
            }

            @Override
            public void onTaskSuccess(IBleTask task) {
                super.onTaskSuccess(task);
                if (TextUtils.equals(task.getTaskName(), "connect")) {
                    // Example: a scan match at 1200 ms and connect success at 1900 give
                    // connectDuration 700.
                    connectDuration = TimeUtil.getCurrentTime() - scanFinishTime;
                    BikeTrace.Bluetooth.trackBleTime("bike_bluetooth_connect_succeed", connectDuration, 0L);
                    BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_openlock_start", 0);
                    unlockViewModel.getLockResult().postValue(Result.SUCCESS);
                } else if (TextUtils.equals(task.getTaskName(), "token")) {
                    // After the token step, the order's lockSn is written again from the connected
                    // lock.
                    BikeOrderManager.getInstance().getOrder(BikeOrderManager.getInstance().getOrderId()).lockSn = ScanConnectStrategy.this.lock.getLockInfo().sn;
                    long getTokenSuccessTime = TimeUtil.getCurrentTime() - connectDuration;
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
                        // Each connect retry adds the feature's step to the static connectTimeout
                        // when dynamic time is on, and the total carries over to later connects.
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
                // Only token failures are traced here; unlock task failures get no sub-code trace
                // in this listener.
                if (TextUtils.equals(task.getTaskName(), "token") && task instanceof AbsHTWBleTask) {
                    BikeTrace.Bluetooth.trackBleResultCode("bike_bluetooth_gettoken_fail",
                            NokeLockResponse.REQUEST_GET_TOKEN_FAIL.code,
                            ((AbsHTWBleTask) task).getSubErrorCode());
                }
            }
        });
    }
}
