/*
 * Drives the helmet-lock flow for the current e-bike order along two independent paths. On the
 * server path, a close request stores the returned wait time. Progress is then tracked by a silent
 * poll loop and by a one-shot timeout that makes a final visible query, and a started or finished
 * reply ends both. On the Bluetooth path, the code scans for the lock, sends the lock payload,
 * disconnects, and reports the outcome both to the server and to the command report. Every step
 * reads the order again from RideOrderManager and does nothing when there is none.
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
import com.didi.ride.biz.data.device.RideCloseDeviceProgressRequest;
import com.didi.ride.biz.data.device.RideCloseDeviceProgressResult;
import com.didi.ride.biz.data.device.RideCloseDeviceReportRequest;
import com.didi.ride.biz.data.device.RideCloseDeviceRequest;
import com.didi.ride.biz.data.device.RideCloseDeviceResult;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.base.AbsRideViewModel;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.HandlerUtils;

import java.util.HashMap;
import java.util.Map;

public class RideLockHelmetViewModel extends AbsRideViewModel {

    // delays between status polls, in ms
    private static final long[] loopIntervals = {1000, 2000, 2000, 2000, 2000, 4000};

    private final BHLiveData<Result2<RideCloseDeviceResult>> closeResultLiveData = newLiveData();
    private final BHLiveData<Result2<RideCloseDeviceProgressResult>> closeProgressLiveData =
            newLiveData();
    private final BHLiveData<Integer> statusLiveData = newLiveData();

    /**
     * Wait in ms taken from the last successful close response. It stays 0 until then, which makes
     * scheduleTimeout fall back to 30 s.
     */
    private int waitMillis;
    /**
     * Set by the latest requestCloseDevice call and copied onto every progress reply as
     * isCheckAgain.
     */
    private boolean checkAgain;
    /**
     * Kept in a field so that cancelTimeout removes exactly the callback that scheduleTimeout
     * posted.
     */
    private final Runnable delayedCheckTask = () -> pollCloseProgress();

    private void pollCloseProgress() {

        // The loop is stopped before the visible query so no silent polls follow it.
        stopPolling();

        queryCloseProgress(true);
    }

    public BHLiveData<Result2<RideCloseDeviceResult>> getCloseResultLiveData() {

        return closeResultLiveData;
    }

    public BHLiveData<Result2<RideCloseDeviceProgressResult>> getCloseProgressLiveData() {

        return closeProgressLiveData;
    }

    public BHLiveData<Integer> getStatusLiveData() {

        return statusLiveData;
    }

    public void requestCloseDevice(boolean isAgain)
    {
        BHOrder bhOrder = RideOrderManager.getInstance().getEbikeOrder();
        // With no current order, nothing is sent and nothing is posted to closeResultLiveData.
        if (bhOrder == null) {
            return;
        }

        checkAgain = isAgain;
        RideCloseDeviceRequest request = new RideCloseDeviceRequest();
        request.bizType = 2;
        request.cityId = BizServices.getLocation().getCity().cityId;
        request.orderId = bhOrder.orderId;
        request.deviceId = bhOrder.bikeId;
        request.deviceType = 1;

        BizServices.getKop().send(request, new KopCallback<RideCloseDeviceResult>() {
            @Override
            public void onSuccess(RideCloseDeviceResult response) {
                if (response.isSuccess()) {
                    // waitTime is treated as seconds, e.g. 8 becomes 8000 ms. An unsuccessful
                    // response keeps the previous value.
                    waitMillis = response.waitTime * 1000;
                }
                // Business success and business failure are both posted as Result2.success; only
                // onFailure produces Result2.failure.
                closeResultLiveData.postValue(Result2.success(response));
            }

            @Override
            public void onFailure(int code, String message) {
                closeResultLiveData.postValue(Result2.failure(code, message));
            }
        });
    }

    public void queryCloseProgress(boolean isToast)
    {
        BHOrder bhOrder = RideOrderManager.getInstance().getEbikeOrder();
        if (bhOrder == null) {
            return;
        }

        RideCloseDeviceProgressRequest request = new RideCloseDeviceProgressRequest();
        request.bizType = 2;
        request.cityId = BizServices.getLocation().getCity().cityId;
        request.orderId = bhOrder.orderId;
        request.deviceId = bhOrder.bikeId;
        request.deviceType = 1;

        BizServices.getKop().send(request, new KopCallback<RideCloseDeviceProgressResult>() {
            @Override
            public void onSuccess(RideCloseDeviceProgressResult response) {
                response.isCheckAgain = checkAgain;
                // A started or finished state ends tracking. The loop and the timeout are
                // cancelled, and the reply is posted whichever kind of query asked.
                if (response.isStarted() || response.isFinished()) {
                    stopPolling();
                    cancelTimeout();
                    closeProgressLiveData.postValue(Result2.success(response));
                } else if (isToast){
                    closeProgressLiveData.postValue(Result2.success(response));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed visible query is turned into a finished result so observers still
                // receive a final state. A failed silent poll posts nothing and leaves the loop
                // running.
                if (isToast) {
                    RideCloseDeviceProgressResult response = new RideCloseDeviceProgressResult();
                    response.markFinished();
                    closeProgressLiveData.postValue(Result2.success(response));
                }
            }
        });
    }

    public void startPolling() {

        // Any loop already registered under this tag is stopped before it is registered again.
        stopPolling();

        // Each tick runs a silent query spaced by loopIntervals. A tick posts only once the device
        // reports started or finished.
        TechServices.getEventService().registerArrayLoop("tag_loop_lock_helmet_status",
                this::pollCloseProgressSilently, loopIntervals, false);

        TechServices.getEventService().startLoop("tag_loop_lock_helmet_status");
    }

    private void pollCloseProgressSilently() {
        queryCloseProgress(false);
    }

    /**
     * 停止轮询
     */
    public void stopPolling() {

        TechServices.getEventService().stopLoop("tag_loop_lock_helmet_status");
    }

    public void scheduleTimeout() {

        cancelTimeout();

        // Example: a waitTime of 12 in the close response gives 12000 ms here; before any
        // successful response it is 30000 ms.
        long delay = waitMillis > 0 ? waitMillis: 30 * 1000L;
        HandlerUtils.postDelayed(delayedCheckTask, delay);
    }

    /**
     * 取消定时器
     */
    public void cancelTimeout() {

        HandlerUtils.removeCallbacks(delayedCheckTask);
    }

    public void lockWithBluetooth(RideBluetoothInfo bluetoothInfo)
    {
        // A missing key or serial ends the call before anything is reported.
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

        // The first report goes out before Bluetooth is checked, using the overload that takes no
        // result.
        RideBizUtil.reportBleCmdResult(
                "ebike",
                bhOrder.bikeId,
                bluetoothInfo.getCommandId(),
                bluetoothInfo.getCommandType(),
                params);

        // With Bluetooth off, the code reports BLUETOOTH_DISABLED and starts no scan.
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

        // The scan targets the serial number and carries the key the lock needs.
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
                // A null lock is ignored without any report.
                if (lock == null) {
                    return;
                }
                // The single-shot scan is done once the device is found; the command that follows
                // connects to the same lock object.
                EasyBle.stopScan(connectRequest);
                sendLockCommand(lock, bluetoothInfo);
            }
        });
        // The scan is limited to 10 s; when it runs out, onTimeout sends the TIMEOUT report.
        EasyBle.startTimedScan(connectRequest, 10 * 1000L);
    }

    private void sendLockCommand(final TbitLock lock, final RideBluetoothInfo bluetoothInfo) {

        // The order is read again here because the scan finished some time after lockWithBluetooth
        // checked it.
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
                // Both error and completion disconnect the lock before reporting.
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
                // The server report always uses result 1, whatever the lock returned; lock.result
                // only goes into the Bluetooth report.
                reportCloseResult();
                RideBizUtil.reportBleCmdResult(
                        "ebike",
                        bhOrder.bikeId,
                        bluetoothInfo.getCommandId(),
                        bluetoothInfo.getCommandType(),
                        lock.result,
                        params);
            }
        };

        // Without a command nothing is sent, so neither callback runs.
        if (bluetoothInfo.hasCommand()) {
            //有蓝牙命令，调用蓝牙SDK接口上锁
            LockPayload lockPayload = new LockPayload();
            lockPayload.payload = bluetoothInfo.getDeviceCommandPayload();

            // Only type 102 is sent as a lock command; any other type is logged and dropped.
            if (bluetoothInfo.getCommandType() == 102) {
                lock.lock(lockPayload, taskCallback);
            } else {
                RideLog.error(logTag, "command type error");
            }
        }
    }

    private void reportCloseResult()
    {
        BHOrder bhOrder = RideOrderManager.getInstance().getEbikeOrder();
        if (bhOrder == null) {
            return;
        }

        RideCloseDeviceReportRequest request = new RideCloseDeviceReportRequest();
        request.bizType = 2;
        request.cityId = BizServices.getLocation().getCity().cityId;
        request.orderId = bhOrder.orderId;
        request.deviceId = bhOrder.bikeId;
        request.deviceType = 1;
        request.result = 1;

        // Sent with no callback, so its outcome is never observed.
        BizServices.getKop().send(request, null);
    }

    @Override
    public void release() {

        // Runs from onCleared, so clearing the view model stops both the loop and any pending
        // timeout.
        stopPolling();
        cancelTimeout();
    }
}
