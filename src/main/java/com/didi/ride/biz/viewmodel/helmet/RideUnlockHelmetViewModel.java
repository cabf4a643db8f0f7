/*
 * Drives the helmet-unlock flow for the current e-bike order, mirroring the lock flow with open
 * requests. On the server path, an open request stores the returned wait time. Progress is then
 * followed by a silent poll loop plus a one-shot timeout that makes a last visible query, and a
 * started or finished reply stops both. On the Bluetooth path, the code scans for the lock, sends
 * the unlock payload, disconnects, and reports the outcome to the server and to the command
 * report. Each step reads the order from RideOrderManager at call time and does nothing without
 * one.
 */
package com.didi.ride.biz.viewmodel.helmet;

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

public class RideUnlockHelmetViewModel extends AbsRideViewModel  {

    // delays between status polls, in ms
    private static final long[] loopIntervals = {1000, 2000, 2000, 2000, 2000, 4000};

    private final BHLiveData<Result2<RideOpenDeviceResult>> openResultLiveData = newLiveData();
    private final BHLiveData<Result2<RideOpenDeviceProgressResult>> openProgressLiveData =
            newLiveData();
    private final BHLiveData<Boolean> statusLiveData = newLiveData();

    /**
     * Wait in ms from the last successful open response. It remains 0 until then, so
     * scheduleTimeout uses its 30 s fallback.
     */
    private int waitMillis;
    /**
     * Stored as a field so that cancelTimeout can remove the same callback that scheduleTimeout
     * posted.
     */
    private final Runnable delayedCheckTask = () -> pollOpenProgress();

    private void pollOpenProgress() {

        // Stops the loop so no silent polls run after this visible query.
        stopPolling();

        queryOpenProgress(true);
    }

    public BHLiveData<Result2<RideOpenDeviceResult>> getOpenResultLiveData() {

        return openResultLiveData;
    }

    public BHLiveData<Result2<RideOpenDeviceProgressResult>> getOpenProgressLiveData() {

        return openProgressLiveData;
    }

    public BHLiveData<Boolean> getStatusLiveData() {

        return statusLiveData;
    }

    public void requestOpenDevice()
    {
        BHOrder bhOrder = RideOrderManager.getInstance().getEbikeOrder();
        // Without a current order, no request is made and openResultLiveData receives nothing.
        if (bhOrder == null) {
            return;
        }

        RideOpenDeviceRequest request = new RideOpenDeviceRequest();
        request.bizType = 2;
        request.cityId = BizServices.getLocation().getCity().cityId;
        request.orderId = bhOrder.orderId;
        request.deviceId = bhOrder.bikeId;
        request.deviceType = 1;

        BizServices.getKop().send(request, new KopCallback<RideOpenDeviceResult>() {
            @Override
            public void onSuccess(RideOpenDeviceResult response) {
                if (response.isSuccess()) {
                    // waitTime is converted from seconds, e.g. 5 becomes 5000 ms. An unsuccessful
                    // response leaves the earlier value unchanged.
                    waitMillis = response.waitTime * 1000;
                }
                // Both business outcomes are posted as Result2.success; Result2.failure comes only
                // from onFailure.
                openResultLiveData.postValue(Result2.success(response));
            }

            @Override
            public void onFailure(int code, String message) {
                openResultLiveData.postValue(Result2.failure(code, message));
            }
        });
    }

    public void queryOpenProgress(boolean isToast)
    {
        BHOrder bhOrder = RideOrderManager.getInstance().getEbikeOrder();
        if (bhOrder == null) {
            return;
        }

        RideOpenDeviceProgressRequest request = new RideOpenDeviceProgressRequest();
        request.bizType = 2;
        request.cityId = BizServices.getLocation().getCity().cityId;
        request.orderId = bhOrder.orderId;
        request.deviceId = bhOrder.bikeId;
        request.deviceType = 1;

        BizServices.getKop().send(request, new KopCallback<RideOpenDeviceProgressResult>() {
            @Override
            public void onSuccess(RideOpenDeviceProgressResult response) {
                // As in the close flow, a started or finished state ends tracking; either one
                // cancels both the loop and the timeout.
                if (response.isStarted() || response.isFinished()) {
                    stopPolling();
                    cancelTimeout();
                    openProgressLiveData.postValue(Result2.success(response));
                } else if (isToast){
                    openProgressLiveData.postValue(Result2.success(response));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // On a failed visible query, a finished result is made up and posted so observers
                // still get a final state. Failed silent polls post nothing and do not stop the
                // loop.
                if (isToast) {
                    RideOpenDeviceProgressResult response = new RideOpenDeviceProgressResult();
                    response.markFinished();
                    openProgressLiveData.postValue(Result2.success(response));
                }
            }
        });
    }

    public void startPolling()
    {
        // Stops any loop under this tag before it is registered again.
        stopPolling();

        // Each tick makes a silent query spaced by loopIntervals. A tick posts only when the
        // device reports started or finished.
        TechServices.getEventService().registerArrayLoop("tag_loop_unlock_helmet_status",
                this::queryOpenProgressSilently, loopIntervals, false);
        TechServices.getEventService().startLoop("tag_loop_unlock_helmet_status");
    }

    private void queryOpenProgressSilently() {
        queryOpenProgress(false);
    }

    public void stopPolling() {

        TechServices.getEventService().stopLoop("tag_loop_unlock_helmet_status");
    }

    public void scheduleTimeout() {

        cancelTimeout();

        // Example: a waitTime of 20 gives 20000 ms here; with no successful open response yet,
        // 30000 ms.
        long delay = waitMillis > 0 ? waitMillis: 30 * 1000L;
        HandlerUtils.postDelayed(delayedCheckTask, delay);
    }

    public void cancelTimeout() {

        HandlerUtils.removeCallbacks(delayedCheckTask);
    }

    public void unlockWithBluetooth(RideBluetoothInfo bluetoothInfo) {

        // Without both key and serial, the method returns before any report is made.
        if (bluetoothInfo == null
                || TextUtils.isEmpty(bluetoothInfo.bluetoothKey)
                || TextUtils.isEmpty(bluetoothInfo.bluetoothSn)) {
            return;
        }

        BHOrder bhOrder = RideOrderManager.getInstance().getEbikeOrder();
        if (bhOrder == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("orderId", bhOrder.orderId);
        params.put("vehicleId", bhOrder.bikeId);

        // Reports the command once before Bluetooth is checked, with no result argument.
        RideBizUtil.reportBleCmdResult(
                "ebike",
                bhOrder.bikeId,
                bluetoothInfo.getCommandId(),
                bluetoothInfo.getCommandType(),
                params);

        // If Bluetooth is off, only a BLUETOOTH_DISABLED report is made and no scan starts.
        if (!EasyBle.isBluetoothEnabled()) {
            RideBizUtil.reportBleCmdResult(
                    "ebike",
                    bhOrder.bikeId,
                    bluetoothInfo.getCommandId(),
                    bluetoothInfo.getCommandType(),
                    BleError.BLUETOOTH_DISABLED,
                    params);
            return;
        }

        Bundle connectBundle = new Bundle();
        connectBundle.putString("ble_id", bluetoothInfo.bluetoothSn);
        connectBundle.putString("encrypt_key", bluetoothInfo.bluetoothKey);

        // The scan is keyed by the serial number and carries the lock's key.
        final ScanRequest connectRequest = new ScanRequest(connectBundle);
        connectRequest.setCallback(new ResultCallback<TbitLock>() {
            @Override
            public void onTimeout() {
                RideBizUtil.reportBleCmdResult(
                        "ebike",
                        bhOrder.bikeId,
                        bluetoothInfo.getCommandId(),
                        bluetoothInfo.getCommandType(),
                        BleError.TIMEOUT,
                        params);
            }

            @Override
            public void onError(BleError error) {
                RideBizUtil.reportBleCmdResult(
                        "ebike",
                        bhOrder.bikeId,
                        bluetoothInfo.getCommandId(),
                        bluetoothInfo.getCommandType(),
                        error,
                        params);
            }

            @Override
            public void onSuccess(TbitLock lock) {
                // A null lock ends the flow silently.
                if (lock == null) {
                    return;
                }
                // The single-shot scan is done once the device is found; the command that follows
                // connects to the same lock object.
                EasyBle.stopScan(connectRequest);
                sendUnlockCommand(lock, bluetoothInfo);
            }
        });
        // Limited to 10 s; when the scan times out, onTimeout reports TIMEOUT.
        EasyBle.startTimedScan(connectRequest, 10 * 1000L);
    }

    private void sendUnlockCommand(final TbitLock lock, final RideBluetoothInfo bluetoothInfo) {

        // The order is read again because the scan completes later than unlockWithBluetooth's own
        // check.
        BHOrder bhOrder = RideOrderManager.getInstance().getEbikeOrder();
        if (bhOrder == null) {
            return;
        }

        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", bhOrder.orderId);
        params.put("vehicleId", bhOrder.bikeId);

        TaskCallback taskCallback = new TaskCallback() {

            @Override
            public void onError(BleError error) {
                // The lock is disconnected on both error and completion before the report.
                lock.disconnect();
                RideBizUtil.reportBleCmdResult(
                        "ebike",
                        bhOrder.bikeId,
                        bluetoothInfo.getCommandId(),
                        bluetoothInfo.getCommandType(),
                        error,
                        params);

            }

            @Override
            public void onQueueEmpty() {
                lock.disconnect();
                // The server report always carries result 1, whatever the lock returned;
                // lock.result only reaches the Bluetooth report.
                reportOpenResult();
                RideBizUtil.reportBleCmdResult(
                        "ebike",
                        bhOrder.bikeId,
                        bluetoothInfo.getCommandId(),
                        bluetoothInfo.getCommandType(),
                        lock.result,
                        params);
            }
        };

        // With no command nothing is sent, and neither callback is invoked.
        if (bluetoothInfo.hasCommand()) {
            //有蓝牙命令，调用蓝牙SDK接口开锁
            LockPayload lockPayload = new LockPayload();
            lockPayload.payload = bluetoothInfo.getDeviceCommandPayload();

            // Only type 101 is sent as an unlock command; any other type is logged and dropped.
            if (bluetoothInfo.getCommandType() == 101) {
                lock.unlock(lockPayload, taskCallback);
            } else {
                RideLog.error(logTag, "command type error");
            }
        }
    }

    private void reportOpenResult() {

        BHOrder bhOrder = RideOrderManager.getInstance().getEbikeOrder();
        if (bhOrder == null) {
            return;
        }

        RideOpenDeviceReportRequest request = new RideOpenDeviceReportRequest();
        request.bizType = 2;
        request.cityId = BizServices.getLocation().getCity().cityId;
        request.orderId = bhOrder.orderId;
        request.deviceId = bhOrder.bikeId;
        request.deviceType = 1;
        request.result = 1;

        // Sent without a callback, so its outcome is never observed.
        BizServices.getKop().send(request, null);
    }

    @Override
    public void release() {

        // Called from onCleared, so clearing the view model stops both the loop and any pending
        // timeout.
        stopPolling();
        cancelTimeout();
    }
}
