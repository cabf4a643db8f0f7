/*
 * Finds an e-bike lock over Bluetooth, sends it a close command and reports each outcome as a
 * command result. start() begins a 10-second timed scan keyed by the lock's serial and encryption
 * key. On success the scan callback keeps the lock and calls sendCloseCommand, whose task callback
 * disconnects and then reports. When a command of type 102 drains its queue, a close-device report
 * also goes to the server. The pending scan and the connected lock are kept in fields so
 * onDestroy2 can stop the scan and disconnect if the process is torn down part-way.
 */
package com.didi.ride.component.returnbike.b.bluetooth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.scan.result.ResultCallback;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.command.payload.LockPayload;
import com.didi.bike.bluetooth.lockkit.lock.command.scan.ScanRequest;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;
import com.didi.ride.biz.data.device.RideCloseDeviceReportRequest;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.returnbike.check.ReturnBikeBaseController;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 关锁指令发送
 */
public class BluetoothCloseProcess extends BluetoothProcessBase {

    /**
     * Credentials and device type supplied by the controller; bluetoothInfo drives the scan, and
     * deviceJudgeType goes into the close report.
     */
    private final BluetoothParam info;
    /**
     * Set just before the scan starts and not cleared afterwards, so onDestroy2 calls stopScan on
     * it even after a successful scan has already stopped it.
     */
    private ScanRequest pendingLock;
    /**
     * Set only when the scan returns a non-null lock; while null there is nothing to disconnect on
     * destroy.
     */
    private TbitLock connectedLock;

    public BluetoothCloseProcess(Context context, ReturnBikeBaseController component, BluetoothParam param) {
        super(context, component);
        this.info = param;
    }

    @Override
    public void start() {
        connectLock(info.bluetoothInfo);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Both guards cover a destroy that comes before start, or before any lock was found.
        if (pendingLock != null) {
            EasyBle.stopScan(pendingLock);
        }
        if (connectedLock != null) {
            connectedLock.disconnect();
        }
    }

    /**
     * Returns without any report when credentials are missing or there is no e-bike order.
     * Otherwise it sends a first report, without an error argument, before the Bluetooth state is
     * checked.
     */
    private void connectLock(RideBluetoothInfo info) {
        if (info == null || TextUtils.isEmpty(info.bluetoothKey) || TextUtils.isEmpty(info.bluetoothSn)) {
            return;
        }
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", order.orderId);
        params.put("vehicleId", order.bikeId);
        RideBizUtil.reportBleCmdResult("ebike", order.bikeId, info.getCommandId(), info.getCommandType(), params);

        // With Bluetooth off the command is reported as BLUETOOTH_OFF and no scan starts, so
        // pendingLock stays null.
        if (!EasyBle.isBluetoothEnabled()) {
            RideBizUtil.reportBleCmdResult("ebike", order.bikeId, info.getCommandId(), info.getCommandType(), BleError.BLUETOOTH_OFF, params);
            return;
        }

        // The request is built from a Bundle holding ble_id (the serial) and encrypt_key (the
        // key); the callbacks capture order and params from this call.
        Bundle bundle = new Bundle();
        bundle.putString("ble_id", info.bluetoothSn);
        bundle.putString("encrypt_key", info.bluetoothKey);
        ScanRequest lock = new ScanRequest(bundle);
        lock.setCallback(new ResultCallback<TbitLock>() {
            @Override
            public void onTimeout() {
                // A scan that runs its 10000 ms without a match is reported as CONNECT_FAILED.
                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, info.getCommandId(), info.getCommandType(), BleError.CONNECT_FAILED, params);
            }

            @Override
            public void onError(BleError err) {
                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, info.getCommandId(), info.getCommandType(), err, params);
            }

            @Override
            public void onSuccess(TbitLock tbitLock) {
                // A null lock is dropped: no report is sent and the scan is not stopped here.
                if (tbitLock == null) {
                    return;
                }
                connectedLock = tbitLock;
                // The single-shot scan is done once the lock is found; the close command connects.
                EasyBle.stopScan(lock);
                sendCloseCommand(tbitLock, info);
            }
        });

        // Stored before the scan starts so onDestroy2 can stop it even if no callback has fired
        // yet.
        pendingLock = lock;
        EasyBle.startTimedScan(lock, 10000L);
    }

    /**
     * Reads the order again rather than reusing the one from connectLock, so if the order is gone
     * by the time the lock is found, nothing is sent or reported.
     */
    private void sendCloseCommand(TbitLock lock, RideBluetoothInfo info) {
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", order.orderId);
        params.put("vehicleId", order.bikeId);

        TaskCallback callback = new TaskCallback() {
            @Override
            public void onError(BleError err) {
                // Both callbacks disconnect before reporting, so the lock is released whatever the
                // outcome.
                lock.disconnect();
                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, info.getCommandId(), info.getCommandType(), err, params);
            }

            // Fires once every queued task has run. The lock's result content is reported as the
            // command result, and that may be null.
            @Override
            public void onQueueEmpty() {
                lock.disconnect();
                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, info.getCommandId(), info.getCommandType(), lock.result, params);
                // Only command type 102 leads to the server-side close report once the queue
                // drains.
                if (info.getCommandType() == 102) {
                    reportDeviceClosed();
                }
            }
        };

        // With no command, or with any type other than 102, no task is queued, so neither callback
        // fires and this attempt sends no result.
        if (info.hasCommand()) {
            LockPayload payload = new LockPayload();
            payload.data = info.getDeviceCommandPayload();
            if (info.getCommandType() == 102) {
                lock.lock(payload, callback);
            } else {
                RideLog.d(logTag, "command type error");
            }
        }
    }

    /**
     * Sends a close-device report with bizType 2 and result 1; the callback is null, so the reply
     * is not handled.
     */
    private void reportDeviceClosed() {
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }
        RideCloseDeviceReportRequest request = new RideCloseDeviceReportRequest();
        request.bizType = 2;
        request.cityId = BizServices.getLocation().getCityInfo().cityId;
        request.orderId = order.orderId;
        request.deviceId = order.bikeId;
        request.deviceType = info.deviceJudgeType;
        request.result = 1;
        BizServices.getKop().send(request, null);
    }
}
