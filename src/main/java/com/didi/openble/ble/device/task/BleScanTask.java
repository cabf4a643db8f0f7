/*
 * Finds the configured device by scanning. Creation validates the cached device and its BleInfo as
 * the RSSI task does, and succeeds at once if the device is already connected. Processing scans by
 * sn and first service UUID, and a match replaces the cached device while keeping the old info. A
 * timeout or interrupt fails the task only if a direct connect was already tried on the cached
 * device. Otherwise the task succeeds anyway. The flag is cleared after every outcome.
 */
package com.didi.openble.ble.device.task;

import com.didi.openble.ble.BleManager;
import com.didi.openble.ble.constant.BleResult;
import com.didi.openble.ble.device.OpenBleDevice;
import com.didi.openble.ble.model.BleCmdConfig;
import com.didi.openble.ble.scanner.model.BleScanCallback;
import com.didi.openble.ble.scanner.request.OpenBleScanRequest;
import com.didi.openble.ble.task.AbsBleTask;
import com.didi.openble.ble.util.BleLogHelper;

import java.util.UUID;

public class BleScanTask extends AbsBleTask {

    private static final String TAG = "BleScanTask";

    private final BleCmdConfig mConfig;

    private OpenBleDevice mDevice;

    public BleScanTask(BleCmdConfig config) {
        mConfig = config;
    }

    @Override
    protected void onCreate() {
        mDevice = BleManager.getInstance().getBleDevice(mConfig.bluetoothSn);
        if (mDevice == null) {
            BleLogHelper.e(TAG, "ble device is null");
            interrupt(BleResult.PARAM_ERROR.setMsg("蓝牙设备为空"));
            return;
        }

        if (mDevice.getBleInfo() == null) {
            BleLogHelper.e(TAG, "ble info is null");
            interrupt(BleResult.PARAM_ERROR.setMsg("蓝牙信息为空"));
            return;
        } else if(!mDevice.getBleInfo().check()) {
            BleLogHelper.e(TAG, "ble info is wrong");
            interrupt(BleResult.PARAM_ERROR.setMsg("蓝牙信息错误"));
            return;
        }

        if (mDevice.isConnected()) {
            BleLogHelper.d(TAG, "ble device is already connected");
            success();
        }
    }

    @Override
    protected void onProcess() {
        OpenBleScanRequest scanRequest = new OpenBleScanRequest(mConfig.bluetoothSn,
                new UUID[]{UUID.fromString(mDevice.getBleInfo().bluetoothServiceUUIDs.get(0))});
        scanRequest.callback = new BleScanCallback<OpenBleDevice>() {
            @Override
            public void onScanTimeout() {
                BleLogHelper.e(TAG, "scan timeout");
                // Example: BleDirectConnectTask ran and set the flag, then the scan times out, so
                // the task interrupts with BLE_SCAN_TIMEOUT. With the flag unset, the same timeout
                // ends in success.
                if (mDevice.isTriedDirectConnect()) {
                    interrupt(BleResult.BLE_SCAN_TIMEOUT);
                } else {
                    success();
                }
                // Cleared after each outcome so the next run starts as if no direct connect had
                // been tried.
                mDevice.setTriedDirectConnect(false);
            }

            @Override
            public void onScanInterrupt(BleResult error) {
                BleLogHelper.e(TAG, "scan interrupt");
                if (mDevice.isTriedDirectConnect()) {
                    interrupt(BleResult.BLE_SCAN_INTERRUPT);
                } else {
                    success();
                }
                mDevice.setTriedDirectConnect(false);
            }

            @Override
            public void onScanFounded(OpenBleDevice device) {
                BleLogHelper.d(TAG, "scan founded");
                BleManager.getInstance().stopScan(scanRequest);
                device.setBleInfo(mDevice.getBleInfo());
                BleManager.getInstance().setBleDevice(mConfig.bluetoothSn, device);
                success();
                // The flag is cleared on the object read in onCreate, not on the scanned device
                // that is now in the cache.
                mDevice.setTriedDirectConnect(false);
            }
        };
        BleManager.getInstance().startScan(scanRequest, mConfig.scanTimeout);
    }

    @Override
    public String getName() {
        return "scan";
    }
}
