/*
 * Opens a bike lock over Bluetooth: it first finds the lock, then runs the lock's open-lock task
 * chain, and falls back to DirectConnectStrategy when scanning is disabled, times out or is
 * interrupted. openLock first tries a lock that HTWBleLockManager has already pre-connected;
 * otherwise it starts an EasyBle scan whose callback takes the lock it finds. On both paths the
 * lock becomes the current lock and mConnectLockDevice before lock.openLock(mListener) runs.
 * mListener then reports connect, token and unlock progress to the view model and to trace events,
 * using scanTime and connectTime as shared timing state.
 */
package com.didi.bike.htw.bluetooth.strategy;

import com.didi.bike.htw.bluetooth.strategy.ScanStrategy;
import com.didi.bike.htw.bluetooth.strategy.DirectConnectStrategy;
import com.didi.bike.htw.bluetooth.strategy.AbsOpenLockStrategy;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.apollo.BikeApollo;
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
import com.didi.bike.components.unlockstate.model.HTWUnLockViewModel;
import com.didi.bike.htw.biz.apollo.BikeBleOptimize;
import com.didi.bike.htw.biz.apollo.BikeLockCheckApolloFeature;
import com.didi.bike.htw.biz.bluetooth.HTWBleLockManager;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.biz.location.FusionLocationManager;
import com.didi.bike.htw.bluetooth.HTWBluetoothRetryPolicy;
import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.utils.TimeUtil;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.util.LogUtils;

import java.util.UUID;

public class ScanStrategy extends AbsOpenLockStrategy {
    private static final String TAG = "ScanStrategy";
    /**
     * Fallback used when no scan runs or when the scan ends without a lock; it receives the same
     * data bundle and view model.
     */
    private DirectConnectStrategy connectStrategy = new DirectConnectStrategy();
    /**
     * Moment the lock was found, by a scan hit or a pre-connect hit; the connect timing is
     * measured from it.
     */
    protected long scanTime;
    /**
     * Set when the connect task succeeds, to the time elapsed since scanTime; the token and unlock
     * timings are computed against it.
     */
    private long connectTime;
    private boolean hasCallback;

    public ScanStrategy(Context context) {
        super(context);
        // The fallback strategy is created at field initialisation, so it receives the context
        // here.
        connectStrategy.setContext(context);
    }


    @Override
    public void openLock(final Bundle data, final HTWUnLockViewModel viewModel) {
        super.openLock(data, viewModel);
        BlueTooth bt = BikeOrderManager.getInstance().getCurrentOrder().bluetooth;
        // Without a serial number no lock can be matched, so the method returns without posting
        // any result and without falling back.
        if (TextUtils.isEmpty(bt.bluetoothSn)) {
            return;
        }
        // A lock already pre-connected for this serial skips scanning entirely. The steps mirror
        // onScanFounded, plus the pre_connect flag in the bundle; no device map is uploaded
        // because no scan ran.
        if (HTWBleLockManager.getInstance().getPreLockCache(bt.bluetoothSn) != null) {
            RideTrace.newBuilder("qj_didi_bluetooth_prelink_hit_bt").addParams("pre_link", 1).send();
            AmmoxTechService.getLogService().logd("bluetooth", "预连接命中");
            HTWLock lock = HTWBleLockManager.getInstance().getPreLockCache(bt.bluetoothSn);
            // Current lock and mConnectLockDevice are set before openLock because the listener
            // callbacks read mConnectLockDevice.
            HTWBleLockManager.getInstance().setCurrentLock(lock);
            mConnectLockDevice = lock;
            // The flag goes into the bundle before setArgument, so the lock receives it with its
            // arguments.
            data.putBoolean("pre_connect", true);
            lock.setArgument(data);
            String version = lock.getDeviceInfo().version;
            BikeOrderManager.getInstance().getExtra(BikeOrderManager.getInstance().getCurrentOid()).lockVersion = version;
            // Any scan still running is stopped because the lock is already in hand.
            EasyBle.stopAllScan();
            // For a pre-connect hit, the traced scan duration is just the time from the unlock
            // start to now.
            scanTime = TimeUtil.getCurrentTime();
            BikeTrace.Bluetooth.traceTime("bike_bluetooth_scan_succeed", (scanTime - mViewModel.startTime), 0);
            BikeTrace.Bluetooth.traceError("bike_bluetooth_connect_start", 0);
            mViewModel.getScanResult().postValue(com.didi.bike.htw.data.common.Result.SUCCESS);
            lock.openLock(mListener);
            return;
        }
        BikeBleOptimize feature = BikeApollo.getFeature(BikeBleOptimize.class);
        long time = feature.getScanTime();
        // Lock types that the feature does not allow for direct connect get a fixed 12000 scan
        // timeout in place of the configured one. A configured 0 would otherwise skip scanning,
        // but for such a lock it becomes 12000 and a scan runs.
        if (!feature.isSupportDirectly(BikeOrderManager.getInstance().getCurrentOrder().lockType)) {
            time = 12000;
        }
        LogUtils.d(TAG, "bluetooth: scan timeout: " + time);
        HTWLockScanRequest request = new HTWLockScanRequest(data, new UUID[]{NokeLockConfig.bltServerUUID});
        // Pre-scan support switches on the request's device-cache flag.
        if (feature.supportPreScan()) {
            request.setDeviceCached(true);
        }
        // A timeout of zero or less means no scan: the unlock goes straight to the direct-connect
        // strategy, and no scan-start event is traced.
        if (time <= 0) {
            connectStrategy.openLock(data, viewModel);
            return;
        } else {
            BikeTrace.Bluetooth.traceError("bike_bluetooth_scan_start", 0);
        }
        // All seen devices are kept so that their map can be uploaded to FusionLocationManager
        // when the scan ends, whatever the outcome.
        request.setCacheAllDevices(true);
        request.setScanCallback(new BleScanCallback<HTWLock>() {
            @Override
            public void onScanTimeout() {
                BikeTrace.Bluetooth.traceError("bike_bluetooth_scan_fail", NokeLockResponse.SCAN_TIMEOUT.code);
                // Scanning is stopped before the fallback starts its own connection.
                EasyBle.stopAllScan();
                connectStrategy.openLock(data, viewModel);
                FusionLocationManager.startUpload(request.getBleDeviceMap());
            }

            @Override
            public void onScanInterrupt(BleResponse bleResponse) {
                // An interrupt falls back the same way as a timeout, but it traces the interrupt's
                // own code and does not call stopAllScan.
                BikeTrace.Bluetooth.traceError("bike_bluetooth_scan_fail", bleResponse.code);
                connectStrategy.openLock(data, viewModel);
                FusionLocationManager.startUpload(request.getBleDeviceMap());
            }

            @Override
            public void onScanFounded(HTWLock lock) {
                // A null hit is ignored; nothing is stopped or reported for it.
                if (lock == null) {
                    return;
                }
                // Same sequence as the pre-connect hit: the lock is recorded before openLock so
                // that the listener can reach it.
                HTWBleLockManager.getInstance().setCurrentLock(lock);
                mConnectLockDevice = lock;
                String version = lock.getDeviceInfo().version;
                BikeOrderManager.getInstance().getExtra(BikeOrderManager.getInstance().getCurrentOid()).lockVersion = version;
                EasyBle.stopAllScan();
                scanTime = TimeUtil.getCurrentTime();
                BikeTrace.Bluetooth.traceTime("bike_bluetooth_scan_succeed", (scanTime - mViewModel.startTime), 0);
                BikeTrace.Bluetooth.traceError("bike_bluetooth_connect_start", 0);
                mViewModel.getScanResult().postValue(com.didi.bike.htw.data.common.Result.SUCCESS);
                lock.openLock(mListener);
                FusionLocationManager.startUpload(request.getBleDeviceMap());
            }
        });
        // Starts the scan with the chosen timeout; results arrive only through the callback above.
        EasyBle.startScan(request, time);
    }

    /**
     * Receives the task-chain events of whichever lock openLock started; the callbacks read the
     * shared mConnectLockDevice and mViewModel.
     */
    private OnTasksListener mListener =new OnTasksListener() {
        @Override
        public void onSuccess() {
            onUnlockSuccess();
            // openTime subtracts connectTime, while time measures the whole unlock from the view
            // model's start time; both go to the success trace.
            long openTime = TimeUtil.getCurrentTime() - connectTime;
            long time = TimeUtil.getCurrentTime() - mViewModel.startTime;
            AmmoxTechService.getLogService().logd("Bluetooth", "开锁时间  ->" + time);
            BikeTrace.Bluetooth.traceTime("bike_bluetooth_openlock_succeed", openTime, time);
            mViewModel.getOpenLockResult().postValue(com.didi.bike.htw.data.common.Result.SUCCESS);
            assistReport();
            BikeLockCheckApolloFeature feature = BikeApollo.getFeature(BikeLockCheckApolloFeature.class);
            // When keep-alive is off and a device is recorded, the connection is torn down after
            // success; otherwise only test mode is quit.
            if (!feature.useKeepAlive() && mConnectLockDevice != null) {
                mConnectLockDevice.destroy();
            } else {
                quitTestMode();
            }
        }

        @Override
       public void onFail(BleResponse response) {
            onUnlockFail(response);
            mViewModel.setBleResponse(response);

            // A low-power failure posts an open-lock failure with an empty message, and a connect
            // failure posts a connect failure with the response message. Any other response is
            // only traced, not posted.
            if (response == NokeLockResponse.REQUEST_LOW_POWER_FAIL) {
                mViewModel.getOpenLockResult().postValue(com.didi.bike.htw.data.common.Result.fail(response.code, ""));
            } else if (response == BleResponse.REQUEST_CONNECT_FAIL) {
                mViewModel.getConnectResult().postValue(com.didi.bike.htw.data.common.Result.fail(response.code, response.msg));
                BikeTrace.Bluetooth.traceError("bike_bluetooth_connect_fail", response.code);
            } else {
                BikeTrace.Bluetooth.traceError("bike_bluetooth_openlock_fail", response.code);
            }
            // The device is destroyed on every failure, regardless of keep-alive.
            if (mConnectLockDevice != null) {
                mConnectLockDevice.destroy();
            }
        }

        @Override
       public void onTaskSuccess(IBleTask curTask) {
            // A null task is dropped before the base handler sees it.
            if (curTask == null) return;
            super.onTaskSuccess(curTask);
            // After the token task, the lock version is read again from the connected device and
            // stored on the order, replacing the value set when the lock was found.
            if (TextUtils.equals(curTask.getName(), "token")) {
                BikeOrderManager.getInstance().getExtra(BikeOrderManager.getInstance().getCurrentOid()).lockVersion = mConnectLockDevice.getDeviceInfo().version;
                long tokenTime = TimeUtil.getCurrentTime() - connectTime;
                BikeTrace.Bluetooth.traceTime("bike_bluetooth_gettoken_success", tokenTime, 0);
            } else if (TextUtils.equals(curTask.getName(), "connect")) {
                // Here connectTime holds a duration since the lock was found: found at 1000 and
                // connected at 3500 gives 2500.
                connectTime = TimeUtil.getCurrentTime() - scanTime;
                BikeTrace.Bluetooth.traceTime("bike_bluetooth_connect_succeed", connectTime, 0);
                BikeTrace.Bluetooth.traceError("bike_bluetooth_openlock_start", 0);
                mViewModel.getConnectResult().postValue(com.didi.bike.htw.data.common.Result.SUCCESS);
            }
        }

        @Override
        public void onTaskRetry(IBleTask curTask) {
            super.onTaskRetry(curTask);
            // Each connect retry widens the static connect timeout by the configured step when the
            // feature allows it. For example, timeout T and step S become T+2S after two retries,
            // and because the field is static, the growth applies to every instance.
            if ("connect".equals(curTask.getName())) {
                BikeBleOptimize optimize = BikeApollo.getFeature(BikeBleOptimize.class);
                if (optimize.allow() && optimize.supportDynamicConnectTimeout()) {
                    HTWBluetoothRetryPolicy.connectTimeout += optimize.getConnectStepTime();
                }
            }

            // For HTW task types, the sub error code of each retry is traced, so the reason for
            // every retry is recorded.
            if (curTask instanceof AbsHTWBleTask) {
                BikeTrace.Bluetooth.traceError("bike_bluetooth_fail_reason", ((AbsHTWBleTask) curTask).getSubErrorCode());
            } else if (curTask instanceof HTWConnectTask) {
                BikeTrace.Bluetooth.traceError("bike_bluetooth_fail_reason", ((HTWConnectTask) curTask).getSubErrorCode());
            }
        }

        @Override
       public void onTaskFail(IBleTask curTask) {
            super.onTaskFail(curTask);

            // Token and unlock failures trace the task's sub error code, and the token event also
            // carries the fixed REQUEST_GET_TOKEN_FAIL code. Other tasks, and tasks that are not
            // AbsHTWBleTask, add nothing beyond the base handler.
            if (TextUtils.equals(curTask.getName(), "token")
                    && curTask instanceof AbsHTWBleTask) {
                BikeTrace.Bluetooth.traceError("bike_bluetooth_gettoken_fail", NokeLockResponse.REQUEST_GET_TOKEN_FAIL.code, ((AbsHTWBleTask) curTask).getSubErrorCode());
            } else if (TextUtils.equals(curTask.getName(), "unlock")
                    && curTask instanceof AbsHTWBleTask){
                BikeTrace.Bluetooth.traceError("bike_bluetooth_openlock_fail_error_code",((AbsHTWBleTask) curTask).getSubErrorCode());
            }
        }
    };
}
