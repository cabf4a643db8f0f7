/*
 * Task that scans for the device stored in BleManager under the configured address and replaces
 * that entry with the found device. performTask rejects a missing device or incomplete info, and
 * finishes early when the device is already connected. sendRequest then scans by address and first
 * service UUID. Whether a failed scan counts as an error depends on the device's authorized flag,
 * which is cleared after every outcome.
 */
package com.didi.openble.core.session.task;

import com.didi.openble.core.BleManager;
import com.didi.openble.model.ConnectConfig;
import com.didi.openble.result.BleResult;
import com.didi.openble.scan.filter.DeviceFilter;
import com.didi.openble.scan.model.ScanCallback2;
import com.didi.openble.session.BleDevice;
import com.didi.openble.task.AbsBleTask;
import com.didi.openble.util.BleLogger;

import java.util.UUID;

public class ScanTask extends AbsBleTask {

    private final ConnectConfig config;
    private BleDevice device;

    public ScanTask(ConnectConfig config) {
        this.config = config;
    }

    @Override
    protected void performTask() {
        device = BleManager.getInstance().getDevice(config.address);

        if (device == null) {
            BleLogger.error("BleScanTask", "ble device is null");
            finishWithError(BleResult.paramError.withMsg("蓝牙设备为空"));
            return;
        }

        if (device.getInfo() == null) {
            BleLogger.error("BleScanTask", "ble info is null");
            finishWithError(BleResult.paramError.withMsg("蓝牙信息为空"));
            return;
        }

        if (!device.getInfo().isComplete()) {
            BleLogger.error("BleScanTask", "ble info is wrong");
            finishWithError(BleResult.paramError.withMsg("蓝牙信息错误"));
            return;
        }

        if (device.isConnected()) {
            BleLogger.debug("BleScanTask", "ble device is already connected");
            finishAndContinue();
        }
    }

    @Override
    protected void sendRequest() {
        // get(0) relies on performTask having rejected info whose UUID list isComplete finds
        // empty.
        DeviceFilter filter = new DeviceFilter(
                config.address,
                new UUID[]{UUID.fromString(device.getInfo().serviceUuids.get(0))}
        );

        filter.callback = new ScanCallback2<BleDevice>() {

            @Override
            public void onTimeout() {
                BleLogger.error("BleScanTask", "scan timeout");
                // An authorized device that is not found is an error, while an unauthorized one
                // lets the task go on. For example, authorized=true with a timeout gives
                // deviceNotFound, and authorized=false gives finishAndContinue.
                if (device.isAuthorized()) {
                    finishWithError(BleResult.deviceNotFound);
                } else {
                    finishAndContinue();
                }
                // Cleared on the device fetched in performTask, not on any scanned replacement,
                // whatever the outcome.
                device.setAuthorized(false);
            }

            @Override
            public void onError(BleResult error) {
                BleLogger.error("BleScanTask", "scan interrupt");
                if (device.isAuthorized()) {
                    finishWithError(BleResult.scanInterrupted);
                } else {
                    finishAndContinue();
                }
                device.setAuthorized(false);
            }

            @Override
            public void onResult(final BleDevice result) {
                BleLogger.debug("BleScanTask", "scan founded");
                BleManager.getInstance().stopScan(filter);

                result.setInfo(device.getInfo());
                BleManager.getInstance().putDevice(config.address, result);

                finishAndContinue();
                device.setAuthorized(false);
            }

        };

        BleManager.getInstance().startScan(filter, config.timeout);
    }

    @Override
    public String getName() {
        return "scan";
    }

}
