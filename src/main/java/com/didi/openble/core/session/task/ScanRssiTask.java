/*
 * Task that refreshes the RSSI of the device stored in BleManager under the configured address.
 * performTask looks the device up and checks its info. If the device is connected, sendRequest
 * reads the RSSI over GATT. Otherwise it runs a scan for the device's address and first service
 * UUID, and the found device replaces the stored one. A scan that times out or fails still falls
 * back to a GATT read when the device has connected in the meantime.
 */
package com.didi.openble.core.session.task;

import android.bluetooth.BluetoothGatt;

import com.didi.openble.core.BleManager;
import com.didi.openble.gatt.callback.BleGattCallback;
import com.didi.openble.model.ConnectConfig;
import com.didi.openble.result.BleResult;
import com.didi.openble.scan.filter.DeviceFilter;
import com.didi.openble.scan.model.ScanCallback2;
import com.didi.openble.session.BleDevice;
import com.didi.openble.task.AbsBleTask;
import com.didi.openble.util.BleLogger;

import java.util.UUID;

public class ScanRssiTask extends AbsBleTask {

    private final ConnectConfig config;
    /**
     * Set by performTask and then read by sendRequest and the scan callback, so performTask must
     * have run before sendRequest.
     */
    private BleDevice device;

    public ScanRssiTask(ConnectConfig config) {
        this.config = config;
    }

    @Override
    protected void performTask() {
        device = BleManager.getInstance().getDevice(config.address);

        if (device == null) {
            BleLogger.error("BleScanForRssiTask", "ble device is null");
            finishWithError(BleResult.paramError.withMsg("蓝牙设备为空"));
            return;
        }

        if (device.getInfo() == null) {
            BleLogger.error("BleScanForRssiTask", "ble info is null");
            finishWithError(BleResult.paramError.withMsg("蓝牙信息为空"));
            return;
        }

        if (!device.getInfo().isComplete()) {
            BleLogger.error("BleScanForRssiTask", "ble info is wrong");
            finishWithError(BleResult.paramError.withMsg("蓝牙信息错误"));
        }
    }

    @Override
    protected void sendRequest() {

        // A connected device reports its RSSI over GATT instead of being scanned
        if (device.isConnected()) {
            readRssi(device);
            return;
        }

        // Matches the configured address and the first service UUID; UUID.fromString throws
        // IllegalArgumentException if that string is not a valid UUID.
        DeviceFilter filter = new DeviceFilter(
                config.address,
                new UUID[]{UUID.fromString(device.getInfo().serviceUuids.get(0))}
        );

        filter.callback = new ScanCallback2<BleDevice>() {

            @Override
            public void onTimeout() {
                BleLogger.error("BleScanForRssiTask", "scan timeout");

                // Looked up again rather than taken from the field, since the device may have
                // connected while the scan ran; only a connected device gets a GATT read instead
                // of deviceNotFound.
                BleDevice connectedDevice = BleManager.getInstance().getDevice(config.address);
                if (connectedDevice != null && connectedDevice.isConnected()) {
                    readRssi(connectedDevice);
                } else {
                    finishWithError(BleResult.deviceNotFound);
                }
            }

            @Override
            public void onError(BleResult error) {
                BleLogger.error("BleScanForRssiTask", "scan interrupt");

                // Same fallback as a timeout, but a device that is not connected reports
                // scanInterrupted.
                BleDevice connectedDevice = BleManager.getInstance().getDevice(config.address);
                if (connectedDevice != null && connectedDevice.isConnected()) {
                    readRssi(connectedDevice);
                } else {
                    finishWithError(BleResult.scanInterrupted);
                }
            }

            @Override
            public void onResult(final BleDevice result) {
                BleLogger.debug("BleScanForRssiTask", "scan for rssi success, rssi: " + result.getRssi());
                // Stops the scan for this filter as soon as one device is found.
                BleManager.getInstance().stopScan(filter);

                // The previously stored device's info is copied onto the scanned one before that
                // device replaces the entry under the same address, so the stored device keeps its
                // service UUIDs and versions.
                result.setInfo(device.getInfo());
                BleManager.getInstance().putDevice(config.address, result);

                finishAndContinue();
            }

        };

        BleManager.getInstance().startScan(filter, config.timeout);
    }

    /**
     * Registers a GATT callback that removes itself on its first onRssiRead, so only one read ends
     * this task. Only a GATT_SUCCESS status stores the value on the device; any other status
     * finishes with readRssiFailed.
     */
    private void readRssi(final BleDevice device) {
        BleLogger.debug("BleScanForRssiTask", "device is connected");

        device.getRequest().addCallback(new BleGattCallback() {

            @Override
            public void onRssiRead(BluetoothGatt gatt, final int rssi, int status) {
                super.onRssiRead(gatt, rssi, status);
                device.getRequest().removeCallback(this);

                if (status == BluetoothGatt.GATT_SUCCESS) {
                    BleLogger.debug("BleScanForRssiTask", "read rssi success, rssi: " + rssi);

                    device.setRssi(rssi);
                    finishAndContinue();
                } else {
                    BleLogger.error("BleScanForRssiTask", "read rssi failure");
                    finishWithError(BleResult.readRssiFailed);
                }

            }
        });

        // The read is requested only after the callback is registered, so its result has a
        // listener.
        BleManager.getInstance().getGatt(device.getRequest()).readRemoteRssi();
    }

    @Override
    public String getName() {
        return "scan_for_rssi";
    }

}
