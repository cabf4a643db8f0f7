/*
 * Sends one Bluetooth command to an electric bike lock during bike return and reports the outcome.
 * onStart scans for the lock named by the model's serial and key. It reports the attempt first,
 * then a failure if Bluetooth is off, the scan times out or the scan is interrupted. When the lock
 * is found, the scan stops and the command is sent; success and failure both disconnect and
 * report, and a successful close-lock command also posts a close-device report to the server.
 * onDestroy stops any scan still running and disconnects any lock that was found.
 */
package com.didi.ride.component.returnbike.process.blecmd;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleScanCallback;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.data.Param;
import com.didi.bike.bluetooth.lockkit.lock.tbit.request.TbitScanRequest;
import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;
import com.didi.ride.biz.data.device.RideCloseDeviceReportRequest;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.returnbike.task.AbsRideReturnTask;
import com.didi.ride.util.LogUtils;
import com.didi.ride.util.RideBizUtil;

import java.util.HashMap;
import java.util.Map;

public class RideBHSendBleCmdProcess extends AbsRideSendBleCmdProcess {

    /**
     * Supplies the Bluetooth info to scan for and command, and the device type for the
     * close-device report.
     */
    private final RideCmdModel mCmdModel;
    /**
     * Kept so onDestroy can stop a scan that is still running.
     */
    private TbitScanRequest mScanRequest;
    /**
     * Set only once the scan finds the lock, so onDestroy can disconnect it even while a command
     * is in flight.
     */
    private TbitLock mLock;

    public RideBHSendBleCmdProcess(Context context, AbsRideReturnTask returnTask, RideCmdModel cmdModel) {
        super(context, returnTask);
        mCmdModel = cmdModel;
    }

    @Override
    public void onStart() {
        // Nothing else starts the flow, so if the info or order is missing, startScan returns and
        // the process does nothing more.
        startScan(mCmdModel.bluetoothInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Either field may still be null if the process is destroyed before the scan starts or
        // before the lock is found.
        if (mScanRequest != null) {
            EasyBle.stopScan(mScanRequest);
        }

        if (mLock != null) {
            mLock.disconnect();
        }
    }

    private void startScan(final RideBluetoothInfo bluetoothInfo) {
        // All three are needed because the serial and key go into the scan bundle; the return
        // comes before any report, so nothing is reported in this case.
        if (bluetoothInfo == null || TextUtils.isEmpty(bluetoothInfo.bluetoothKey) || TextUtils.isEmpty(bluetoothInfo.bluetoothSn)) {
            return;
        }

        // The order supplies the orderId and bikeId used by every report below.
        final BHOrder order = RideOrderManager.getInstance().getCurrentBHOrder();
        if (order == null) {
            return;
        }

        final Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("orderId", order.orderId);
        extraInfo.put("vehicleId", order.bikeId);
        // The attempt is reported before the Bluetooth check, so it is logged even when it fails
        // right away.
        RideBizUtil.reportBleCmdResult("ebike", order.bikeId, bluetoothInfo.getCommandId(), bluetoothInfo.getCommandType(), extraInfo);
        if (!EasyBle.isBleEnable()) {
            RideBizUtil.reportBleCmdFailure("ebike", order.bikeId, bluetoothInfo.getCommandId(), bluetoothInfo.getCommandType(), BleResponse.BLE_BLE_DISABLE, extraInfo);
            return;
        }

        // The serial and key reach TbitScanRequest under the bundle keys "ble_id" and
        // "encrypt_key".
        Bundle bundle = new Bundle();
        bundle.putString("ble_id", bluetoothInfo.bluetoothSn);
        bundle.putString("encrypt_key", bluetoothInfo.bluetoothKey);
        final TbitScanRequest scanRequest = new TbitScanRequest(bundle);
        scanRequest.setScanCallback(new BleScanCallback<TbitLock>() {
            @Override
            public void onScanTimeout() {
                RideBizUtil.reportBleCmdFailure("ebike", order.bikeId, bluetoothInfo.getCommandId(), bluetoothInfo.getCommandType(), BleResponse.SCAN_TIMEOUT, extraInfo);
            }

            @Override
            public void onScanInterrupt(BleResponse interrupt) {
                RideBizUtil.reportBleCmdFailure("ebike", order.bikeId, bluetoothInfo.getCommandId(), bluetoothInfo.getCommandType(), interrupt, extraInfo);
            }

            @Override
            public void onScanFounded(TbitLock lock) {
                // A null lock is ignored and the scan keeps running until it finds one or times
                // out.
                if (lock == null) {
                    return;
                }

                mLock = lock;
                // Stops the same request captured here, which is also stored in mScanRequest.
                EasyBle.stopScan(scanRequest);
                sendBleCmd(lock, bluetoothInfo);
            }
        });
        // Stored before the scan starts so onDestroy can stop it at any moment.
        mScanRequest = scanRequest;
        // The scan window is 10000 ms, or 10 seconds; after that onScanTimeout reports
        // SCAN_TIMEOUT.
        EasyBle.startScan(scanRequest, 10000L);
    }

    private void sendBleCmd(final TbitLock lock, final RideBluetoothInfo bluetoothInfo) {
        // The order is read again here; if it is gone, nothing is sent and the found lock stays
        // connected until onDestroy disconnects it.
        final BHOrder order = RideOrderManager.getInstance().getCurrentBHOrder();
        if (order == null) {
            return;
        }

        final Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("orderId", order.orderId);
        extraInfo.put("vehicleId", order.bikeId);
        // Both outcomes disconnect first, so the lock link is released before the report is made.
        OnTasksListener listener = new OnTasksListener() {
            @Override
            public void onFail(BleResponse response) {
                lock.disconnect();
                RideBizUtil.reportBleCmdFailure("ebike", order.bikeId, bluetoothInfo.getCommandId(), bluetoothInfo.getCommandType(), response, extraInfo);
            }

            @Override
            public void onSuccess() {
                lock.disconnect();
                // Reports the lock's own result value as the command result.
                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, bluetoothInfo.getCommandId(), bluetoothInfo.getCommandType(), lock.result, extraInfo);
                // 102 is the only type the switch below sends, through closeLock, so only a
                // successful close triggers the server report.
                if (bluetoothInfo.getCommandType() == 102) {
                    // 上报执行加锁成功
                    reportCloseDeviceSuccess();
                }
            }
        };
        // With no command, the listener is never called, so only the report made before scanning
        // exists for this attempt.
        if (bluetoothInfo.hasCommand()) {
            Param param = new Param();
            param.param = bluetoothInfo.getDeviceCommandPayload();
            // Any type other than 102 is only logged, and the listener is never invoked, so no
            // success or failure is reported for it.
            switch (bluetoothInfo.getCommandType()) {
                case 102:
                    lock.closeLock(param, listener);
                    break;
                default:
                    LogUtils.e(TAG, "command type error");
                    break;
            }
        }
    }

    /**
     * The request is sent with a null callback, so the server reply is ignored; result 1 marks the
     * close as successful.
     */
    private void reportCloseDeviceSuccess() {
        BHOrder order = RideOrderManager.getInstance().getCurrentBHOrder();
        if (order == null) {
            return;
        }
        RideCloseDeviceReportRequest request = new RideCloseDeviceReportRequest();
        // Uses the same bizType 2 as the progress request in RideBHLoopStatusProcess.
        request.bizType = 2;
        // The city comes from the cached POI info, not from a fresh location.
        request.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
        request.orderId = order.orderId;
        request.deviceId = order.bikeId;
        request.deviceType = mCmdModel.deviceType;
        request.result = 1;
        AmmoxBizService.getKopService().performRequest(request, null);
    }
}
