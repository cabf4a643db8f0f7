/*
 * Brings a known device to a connected state with notifications enabled. performTask checks the
 * device and its info, finishes at once if the device is already connected, and otherwise
 * registers gattCallback on the device's ConnectRequest. sendRequest then hands that request to
 * BleManager's command queue. The callback finds the service from the first service UUID, the
 * characteristic named by info.model and its descriptor named by info.firmwareVersion, enables
 * notifications, and finishes when the descriptor write completes. Failures arm the task timeout,
 * which getTimeoutError reports as connectFailed.
 */
package com.didi.openble.session.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import com.didi.openble.core.BleManager;
import com.didi.openble.gatt.callback.BleGattCallback;
import com.didi.openble.model.ConnectConfig;
import com.didi.openble.result.BleResult;
import com.didi.openble.session.BleDevice;
import com.didi.openble.task.AbsBleTask;
import com.didi.openble.util.BleLogger;

import java.util.UUID;

/**
 * @Description: 连接蓝牙队列
 */
public class ConnectTask extends AbsBleTask {

    private final ConnectConfig params;
    /**
     * Protected so DirectConnectTask can reach the request. It stays null until performTask runs,
     * or if the lookup finds no device.
     */
    protected BleDevice device;
    private final BleGattCallback gattCallback = new BleGattCallback() {
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi) {
            // An RSSI read arms the task timeout 1000 ms out.
            armTaskTimeoutAfter(1000L);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery or a missing gatt arms the timeout immediately.
            if (status != BluetoothGatt.GATT_SUCCESS || gatt == null) {
                armTaskTimeoutNow();
                return;
            }
            // Service and characteristic lookups are done only on API 18 and above; below that,
            // nothing in this callback finishes the task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BluetoothGattService bleService = gatt.getService(UUID.fromString(device.getInfo().serviceUuids.get(0)));
                if (bleService == null) {
                    BleLogger.error("BleConnectTask", "service not found");
                    errorCode = 65536;
                    armTaskTimeoutNow();
                    return;
                }
                BluetoothGattCharacteristic characteristic = bleService.getCharacteristic(UUID.fromString(device.getInfo().model));
                if (characteristic == null) {
                    errorCode = 4096;
                    BleLogger.error("BleConnectTask", "read characteristic not found");
                    return;
                }
                // Notifications are enabled both locally and through the descriptor. A
                // characteristic without the notify property arms the timeout instead.
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    gatt.setCharacteristicNotification(characteristic, true);
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(device.getInfo().firmwareVersion));
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                    } else {
                        // Without the descriptor, the local notification setting is kept and the
                        // task finishes without a descriptor write.
                        finishAndContinue();
                    }
                } else {
                    armTaskTimeoutNow();
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // Finishes on any descriptor write, whatever its status.
            finishAndContinue();
        }
    };
    private int errorCode;

    public ConnectTask(ConnectConfig params) {
        this.params = params;
    }

    @Override
    protected void performTask() {
        device = BleManager.getInstance().getDevice(params.address);
        if (device == null) {
            BleLogger.error("BleConnectTask", "ble device is null");
            finishWithError(BleResult.paramError.withMsg("蓝牙设备为空"));
            return;
        }
        if (device.getInfo() == null) {
            BleLogger.error("BleConnectTask", "ble info is null");
            finishWithError(BleResult.paramError.withMsg("蓝牙信息为空"));
            return;
        }
        if (!device.getInfo().isComplete()) {
            BleLogger.error("BleConnectTask", "ble info is wrong");
            finishWithError(BleResult.paramError.withMsg("蓝牙信息错误"));
            return;
        }
        // An existing connection skips both registration and queueing.
        if (device.isConnected()) {
            BleLogger.debug("BleConnectTask", "ble device is already connected");
            finishAndContinue();
            return;
        }

        device.getRequest().addCallback(gattCallback);
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        // device is null when performTask found no device, and in that case no callback was
        // registered.
        if (device != null) {
            device.getRequest().removeCallback(gattCallback);
        }
    }

    @Override
    protected void sendRequest() {
        BleManager.getInstance().addCommand(device.getRequest());
    }

    @Override
    public BleResult getTimeoutError() {
        return BleResult.connectFailed;
    }

    @Override
    public String getName() {
        return "connect";
    }

}
