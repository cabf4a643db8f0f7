/*
 * Connects to a device and enables notifications on its read characteristic, finishing once
 * notifications are switched on. onCreate validates the device and its BleInfo and finishes at
 * once if the device is already connected; otherwise it adds mCallback to the device's connect
 * request. onProcess then asks BleManager to connect, and onDestroy removes the callback. GATT
 * events drive the rest: connect errors and failed discovery retry, discovery looks up the service
 * and read characteristic, and the descriptor write completes the task.
 */
package com.didi.openble.ble.device.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import com.didi.openble.ble.BleManager;
import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.openble.ble.constant.BleResult;
import com.didi.openble.ble.device.OpenBleDevice;
import com.didi.openble.ble.model.BleCmdConfig;
import com.didi.openble.ble.task.AbsBleTask;
import com.didi.openble.ble.util.BleLogHelper;

import java.util.UUID;

public class BleConnectTask extends AbsBleTask {
    private static final String TAG = "BleConnectTask";

    protected OpenBleDevice mDevice;

    private final BleCmdConfig mConfig;
    /**
     * Holds a different value depending on which lookup failed during service discovery.
     */
    private int mErrorCode;

    private final ConnectCallback mCallback = new ConnectCallback() {
        @Override
        public void onConnectError(BluetoothGatt gatt, int errorCode) {
            // Connect errors pass 1000 to retry, unlike the other failures here, which call retry
            // with no argument.
            retry(1000);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A null gatt or a non-success discovery status leaves nothing to look up, so
            // discovery is retried.
            if (status != BluetoothGatt.GATT_SUCCESS || gatt == null) {
                retry();
                return;
            }

            // Service lookup and notification setup only run on API 18 and higher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BluetoothGattService service = gatt.getService(UUID.fromString(
                        mDevice.getBleInfo().bluetoothServiceUUIDs.get(0)));
                if (service == null) {
                    BleLogHelper.e(TAG, "service not found");
                    mErrorCode = 65536;
                    retry();
                    return;
                }

                UUID readUUID = UUID.fromString(mDevice.getBleInfo().bluetoothReadUUID);
                BluetoothGattCharacteristic readCharacteristic =
                        service.getCharacteristic(readUUID);
                // A missing read characteristic records its error code and returns without
                // retrying or finishing.
                if (readCharacteristic == null) {
                    mErrorCode = 4096;
                    BleLogHelper.e(TAG, "read characteristic not found");
                    return;
                }

                int property = readCharacteristic.getProperties();
                property |= BluetoothGattCharacteristic.PROPERTY_NOTIFY;

                if (property > 0) {
                    // 打开通知
                    gatt.setCharacteristicNotification(readCharacteristic, true);

                    // After the notification is enabled on this gatt, ENABLE_NOTIFICATION_VALUE is
                    // written to the descriptor named in BleInfo to ask the device to start
                    // sending.
                    UUID descriptorUUID = UUID.fromString(
                            mDevice.getBleInfo().bluetoothDescriptorUUID);
                    BluetoothGattDescriptor descriptor = readCharacteristic.getDescriptor(descriptorUUID);
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                    } else {
                        // Without that descriptor nothing is written, so no descriptor write is
                        // pending and the task finishes here instead.
                        success();
                    }
                } else {
                    retry();
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            // 写完descriptor后，连接就完完全全建立好了
            success();
        }

    };

    public BleConnectTask(BleCmdConfig config) {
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
        }
        if (!mDevice.getBleInfo().check()) {
            BleLogHelper.e(TAG, "ble info is wrong");
            interrupt(BleResult.PARAM_ERROR.setMsg("蓝牙信息错误"));
            return;
        }
        // An existing connection needs no callback, so the task finishes without registering
        // mCallback.
        if (mDevice.isConnected()) {
            BleLogHelper.d(TAG, "ble device is already connected");
            success();
            return;
        }

        mDevice.getConnectRequest().addConnectCallback(mCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mDevice is null when onCreate stopped at its first check, so the guard avoids a
        // NullPointerException.
        if (mDevice != null) {
            mDevice.getConnectRequest().removeConnectCallback(mCallback);
        }
    }

    @Override
    protected void onProcess() {
        BleManager.getInstance().connect(mDevice.getConnectRequest());
    }

    @Override
    public BleResult getErrorCode() {
        // Every failure of this task, whatever mErrorCode holds, is reported as
        // BLE_CONNECT_FAILED.
        return BleResult.BLE_CONNECT_FAILED;
    }

    @Override
    public String getName() {
        return "connect";
    }
}
