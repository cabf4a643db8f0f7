/*
 * Refreshes the RSSI of the configured device. Creation interrupts with PARAM_ERROR when the
 * cached device or its BleInfo is missing or fails check(). Processing reads RSSI over GATT if the
 * device is connected. Otherwise it scans for the sn filtered by the first service UUID and
 * replaces the cached device with the scanned one, which carries the fresh signal strength and the
 * old BleInfo. If the scan times out or is interrupted, the cache is looked up again, and a device
 * that has connected in the meantime is still read over GATT.
 */
package com.didi.openble.ble.device.task;

import android.bluetooth.BluetoothGatt;

import com.didi.openble.ble.BleManager;
import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.openble.ble.constant.BleResult;
import com.didi.openble.ble.device.OpenBleDevice;
import com.didi.openble.ble.model.BleCmdConfig;
import com.didi.openble.ble.scanner.model.BleScanCallback;
import com.didi.openble.ble.scanner.request.OpenBleScanRequest;
import com.didi.openble.ble.task.AbsBleTask;
import com.didi.openble.ble.util.BleLogHelper;

import java.util.UUID;

public class BleScanForRssiTask extends AbsBleTask {

    private static final String TAG = "BleScanForRssiTask";

    private final BleCmdConfig mConfig;

    private OpenBleDevice mDevice;

    public BleScanForRssiTask(BleCmdConfig config) {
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
        }
    }

    @Override
    protected void onProcess() {
        if (mDevice.isConnected()) {
            getRssiWhenConnected(mDevice);
        } else {
            // bluetoothServiceUUIDs must have a first entry in standard UUID form, or
            // UUID.fromString throws IllegalArgumentException.
            OpenBleScanRequest scanRequest = new OpenBleScanRequest(mConfig.bluetoothSn,
                    new UUID[]{UUID.fromString(mDevice.getBleInfo().bluetoothServiceUUIDs.get(0))});
            scanRequest.callback = new BleScanCallback<OpenBleDevice>() {
                @Override
                public void onScanTimeout() {
                    BleLogHelper.e(TAG, "scan timeout");
                    // Re-read from the cache rather than mDevice, because other tasks call
                    // setBleDevice for the same sn and may have stored a connected device during
                    // the scan.
                    OpenBleDevice device = BleManager.getInstance().getBleDevice(mConfig.bluetoothSn);
                    if (device != null && device.isConnected()) {
                        getRssiWhenConnected(device);
                    } else {
                        interrupt(BleResult.BLE_SCAN_TIMEOUT);
                    }
                }

                @Override
                public void onScanInterrupt(BleResult error) {
                    BleLogHelper.e(TAG, "scan interrupt");
                    OpenBleDevice device = BleManager.getInstance().getBleDevice(mConfig.bluetoothSn);
                    if (device != null && device.isConnected()) {
                        getRssiWhenConnected(device);
                    } else {
                        interrupt(BleResult.BLE_SCAN_INTERRUPT);
                    }
                }

                @Override
                public void onScanFounded(OpenBleDevice device) {
                    BleLogHelper.d(TAG, "scan for rssi success, rssi: " + device.getRssi());
                    // The scan is stopped as soon as one match arrives, so the first match found
                    // is the one used.
                    BleManager.getInstance().stopScan(scanRequest);
                    // The scanned device is given the info validated in onCreate before it
                    // replaces the cached entry, so later tasks find both the fresh RSSI and the
                    // info on one object.
                    device.setBleInfo(mDevice.getBleInfo());
                    BleManager.getInstance().setBleDevice(mConfig.bluetoothSn, device);
                    success();
                }
            };
            BleManager.getInstance().startScan(scanRequest, mConfig.scanTimeout);
        }

    }

    private void getRssiWhenConnected(OpenBleDevice device) {
        BleLogHelper.d(TAG, "device is connected");
        // The callback is registered before the read starts so the result cannot arrive unheard.
        // It removes itself on its first RSSI event, so later reads on the same connection do not
        // finish this task again.
        device.getConnectRequest().addConnectCallback(new ConnectCallback() {
            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                super.onReadRemoteRssi(gatt, rssi, status);
                device.getConnectRequest().removeConnectCallback(this);
                // Any status other than GATT_SUCCESS fails the task with BLE_READ_RSSI_FAILED and
                // leaves the stored RSSI unchanged.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    BleLogHelper.d(TAG, "read rssi success, rssi: " + rssi);
                    device.setRssi(rssi);
                    success();
                } else {
                    BleLogHelper.e(TAG, "read rssi failure");
                    interrupt(BleResult.BLE_READ_RSSI_FAILED);
                }
            }
        });
        BleManager.getInstance().getGatt(device.getConnectRequest()).readRemoteRssi();
    }

    @Override
    public String getName() {
        return "scan_for_rssi";
    }
}
