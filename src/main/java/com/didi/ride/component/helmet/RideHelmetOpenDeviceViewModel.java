/*
 * Opens an e-bike device for the current order and tracks progress. requestOpenDevice asks the
 * server to open it and stores the returned wait time. startPolling repeatedly checks progress
 * without notifying, and scheduleTimeout arms a final notifying check. A started or finished
 * result stops both and is posted to progressLiveData. connectBluetooth scans for the lock and,
 * for command type 101, sends an unlock, then reports the outcome to the server. Every request
 * reads the current e-bike order from RideOrderManager and quietly does nothing when there is
 * none.
 */
package com.didi.ride.component.helmet;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.scan.result.ResultCallback;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.command.payload.LockPayload;
import com.didi.bike.bluetooth.lockkit.lock.command.scan.ScanRequest;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;
import com.didi.ride.biz.data.device.RideOpenDeviceProgressRequest;
import com.didi.ride.biz.data.device.RideOpenDeviceProgressResult;
import com.didi.ride.biz.data.device.RideOpenDeviceReportRequest;
import com.didi.ride.biz.data.device.RideOpenDeviceRequest;
import com.didi.ride.biz.data.device.RideOpenDeviceResult;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.base.AbsRideViewModel;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.HandlerUtils;

import java.util.HashMap;
import java.util.Map;

public class RideHelmetOpenDeviceViewModel extends AbsRideViewModel {

    /**
     * Interval list for the polling loop, in milliseconds (1s, then several 2s, then 4s).
     */
    private static final long[] loopIntervals = new long[]{
            1000, 2000, 2000, 2000, 2000, 4000
    };

    private final BHLiveData<Result2<RideOpenDeviceResult>> openDeviceLiveData = newLiveData();
    private final BHLiveData<Result2<RideOpenDeviceProgressResult>> progressLiveData = newLiveData();

    /**
     * A single Runnable instance, so removeCallbacks in cancelTimeout matches exactly what
     * scheduleTimeout posted.
     */
    private final Runnable timeoutRunnable = this::onTimeout;

    /**
     * Wait time in milliseconds from the last successful open request; 0 until then, which makes
     * scheduleTimeout fall back to 30 seconds.
     */
    private int waitTime;

    /**
     * Polling stops first, then one last progress check runs with notifyProgress true, so
     * observers get an answer even if the device has not started.
     */
    private void onTimeout() {
        stopPolling();
        requestProgress(true);
    }

    public BHLiveData<Result2<RideOpenDeviceResult>> getOpenDeviceLiveData() {
        return openDeviceLiveData;
    }

    public BHLiveData<Result2<RideOpenDeviceProgressResult>> getProgressLiveData() {
        return progressLiveData;
    }

    public void requestOpenDevice() {
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }
        RideOpenDeviceRequest request = new RideOpenDeviceRequest();
        request.bizType = 2;
        request.cityId = BizServices.getLocation().getCityInfo().cityId;
        request.orderId = order.orderId;
        request.deviceId = order.bikeId;
        request.deviceType = 2;
        BizServices.getKop().send(request, new KopCallback<RideOpenDeviceResult>() {

            @Override
            public void onSuccess(RideOpenDeviceResult result) {
                if (result.isSuccess()) {
                    // The server gives seconds, so 15 becomes 15000 ms. A failed result keeps the
                    // previous waitTime.
                    waitTime = result.waitTime * 1000;
                }
                // Failed business results are still posted as Result2.success; observers must
                // check result.isSuccess() themselves.
                openDeviceLiveData.postValue(Result2.success(result));
            }

            @Override
            public void onFailure(int code, String message) {
                openDeviceLiveData.postValue(Result2.failure(code, message));
            }
        });
    }

    public void requestProgress(boolean notifyProgress) {
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }
        RideOpenDeviceProgressRequest request = new RideOpenDeviceProgressRequest();
        request.bizType = 2;
        request.cityId = BizServices.getLocation().getCityInfo().cityId;
        request.orderId = order.orderId;
        request.deviceId = order.bikeId;
        request.deviceType = 2;
        BizServices.getKop().send(request, new KopCallback<RideOpenDeviceProgressResult>() {

            @Override
            public void onSuccess(RideOpenDeviceProgressResult result) {
                // Started or finished ends both polling and the timeout, so the timeout's final
                // check cannot post a second result.
                if (result.isStarted() || result.isFinished()) {
                    stopPolling();
                    cancelTimeout();
                    progressLiveData.postValue(Result2.success(result));
                } else {
                    // Intermediate states are only posted for the notifying call from onTimeout;
                    // silent polls stay quiet until the device changes state.
                    if (notifyProgress) {
                        progressLiveData.postValue(Result2.success(result));
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed final check is posted as a successful result marked finished, so the UI
                // leaves its waiting state. Failed silent polls are dropped and polling continues.
                if (notifyProgress) {
                    RideOpenDeviceProgressResult result = new RideOpenDeviceProgressResult();
                    result.markFinished();
                    progressLiveData.postValue(Result2.success(result));
                }
            }
        });
    }

    public void startPolling() {
        // Cancels any loop under the same tag first, so repeated calls do not run two loops at
        // once.
        stopPolling();
        TechServices.getEventService()
                .registerArrayLoop("tag_loop_open_device_status", this::requestProgressSilently, loopIntervals, false);
        TechServices.getEventService().start("tag_loop_open_device_status");
    }

    /**
     * Used as the loop task so that polls never post intermediate progress.
     */
    private void requestProgressSilently() {
        requestProgress(false);
    }

    public void stopPolling() {
        TechServices.getEventService().cancel("tag_loop_open_device_status");
    }

    /**
     * Cancels first, so at most one timeout is pending. With waitTime 15000 the final check runs
     * after 15s; with 0 it runs after 30s.
     */
    public void scheduleTimeout() {
        cancelTimeout();
        // 有等待时间，则等待对应时长；没有则默认30秒超时
        long delay = 30 * 1000;
        if (waitTime > 0) {
            delay = waitTime;
        }
        HandlerUtils.postDelayed(timeoutRunnable, delay);
    }

    public void cancelTimeout() {
        HandlerUtils.removeCallbacks(timeoutRunnable);
    }

    public void connectBluetooth(final RideBluetoothInfo info) {
        // Both the key and the serial number are required, since the scan request needs them.
        if (info == null || TextUtils.isEmpty(info.bluetoothKey) || TextUtils.isEmpty(info.bluetoothSn)) {
            return;
        }

        final BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }

        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", order.orderId);
        params.put("vehicleId", order.bikeId);
        // This first report carries no error and is sent before any Bluetooth checks.
        RideBizUtil.reportBleCmdResult("ebike", order.bikeId, info.getCommandId(),
                info.getCommandType(), params);

        // With Bluetooth off, the failure is reported as BLUETOOTH_OFF and no scan starts.
        if (!EasyBle.isBluetoothEnabled()) {
            RideBizUtil.reportBleCmdResult("ebike", order.bikeId, info.getCommandId(),
                    info.getCommandType(), BleError.BLUETOOTH_OFF, params);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("ble_id", info.bluetoothSn);
        bundle.putString("encrypt_key", info.bluetoothKey);
        final ScanRequest client =
                new ScanRequest(bundle);
        client.setCallback(new ResultCallback<TbitLock>() {
            @Override
            public void onTimeout() {
                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, info.getCommandId(),
                        info.getCommandType(), BleError.TIMEOUT, params);
            }

            @Override
            public void onError(BleError bleError) {
                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, info.getCommandId(),
                        info.getCommandType(), bleError, params);
            }

            @Override
            public void onResult(final TbitLock lock) {
                // A null lock is ignored and the scan keeps running until its timeout.
                if (lock == null) {
                    return;
                }
                // Scanning stops before the command is sent to the found lock.
                EasyBle.stopScan(client);
                sendLockCommand(lock, info);
            }
        });
        // The scan is limited to 10000 ms; if it expires, onTimeout reports TIMEOUT.
        EasyBle.startTimedScan(client, 10000);
    }

    private void sendLockCommand(final TbitLock lock, final RideBluetoothInfo info) {
        // The order is read again here, so an order cleared during the scan stops the command.
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", order.orderId);
        params.put("vehicleId", order.bikeId);
        TaskCallback callback = new TaskCallback() {
            @Override
            public void onError(BleError error) {
                // Both callbacks disconnect the lock before reporting, so the connection is
                // released on success and on error.
                lock.disconnect();
                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, info.getCommandId(),
                        info.getCommandType(), error, params);
            }

            @Override
            public void onQueueEmpty() {
                lock.disconnect();
                // The open result is reported to the server only when the command queue drains,
                // not on error.
                reportOpenResult();
                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, info.getCommandId(),
                        info.getCommandType(), lock.result, params);
            }
        };
        // Without a command nothing is sent, and the lock stays connected because no callback
        // fires.
        if (info.hasCommand()) {
            LockPayload payload = new LockPayload();
            payload.data = info.getDeviceCommandPayload();
            // Only command type 101 sends an unlock; any other type is only logged.
            if (info.getCommandType() == 101) {
                lock.unlock(payload, callback);
            } else {
                RideLog.d(logTag, "command type error");
            }
        }
    }

    private void reportOpenResult() {
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }

        RideOpenDeviceReportRequest request = new RideOpenDeviceReportRequest();
        request.bizType = 2;
        request.cityId = BizServices.getLocation().getCityInfo().cityId;
        request.orderId = order.orderId;
        request.deviceId = order.bikeId;
        request.deviceType = 2;
        // Always reports result 1. The callback is null, so the server response is ignored.
        request.result = 1;

        BizServices.getKop().send(request, null);
    }

    @Override
    public void release() {
        stopPolling();
        cancelTimeout();
    }
}
