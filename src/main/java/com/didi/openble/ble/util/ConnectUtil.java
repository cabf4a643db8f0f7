/*
 * Wraps Android GATT calls for one connection. It looks up a characteristic by service and
 * characteristic UUID, and turns notifications on or off by registering locally and then writing
 * the descriptor. It also writes command bytes and names connection states. Below API 18
 * (JELLY_BEAN_MR2) the notification and write paths give up before touching the GATT. A zero or
 * true result only means the request was handed to the stack, and completion arrives later through
 * the app's BluetoothGattCallback.
 */
package com.didi.openble.ble.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import java.util.UUID;

/**
 * 连接工具类，主要是获取characteristic，notify和write操作
 */
public class ConnectUtil {

    private static final String TAG = "ConnectUtil";

    private ConnectUtil() {
    }

    private static BluetoothGattCharacteristic getCharacteristic(BluetoothGatt bluetoothGatt,
                                                                 UUID serviceUuid,
                                                                 UUID characteristicUuid) {
        // Below API 18 every lookup yields null, so setCharacteristicNotification then returns -3.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }

        if (bluetoothGatt == null) {
            return null;
        }

        BluetoothGattService gattService = bluetoothGatt.getService(serviceUuid);
        if (gattService == null) {
            return null;
        }

        // Null when the service lacks this characteristic.
        return gattService.getCharacteristic(characteristicUuid);
    }

    private static boolean isCharacteristicNotifiable(BluetoothGattCharacteristic characteristic) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }

        // Only the PROPERTY_NOTIFY bit is tested, and a null characteristic counts as not
        // notifiable.
        return characteristic != null && 0 != (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    }

    /**
     * 设置notification
     *
     * @param gatt                      GATT连接
     * @param serviceUuid               服务UUID
     * @param characteristicUuid        特征UUID
     * @param descriptorUuid            特征描述UUID
     * @param enable                    true: set notification; false: cancel notification.
     * @return                          0: 成功
     *                                  -1: setCharacteristicNotification失败
     *                                  -2: 描述为null、设置描述值或者写入描述值失败
     *                                  -3: characteristic为null
     *                                  -4: characteristic不支持notify
     *                                  -5：gatt为null
     */
    public static int setCharacteristicNotification(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid, boolean enable) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(gatt, serviceUuid, characteristicUuid);
        if (characteristic == null) {
            BleLogHelper.e(TAG, "setCharacteristicNotification: characteristic is null, " + characteristicUuid);
            return -3;
        }

        if (!isCharacteristicNotifiable(characteristic)) {
            BleLogHelper.e(TAG, "setCharacteristicNotification: characteristic is not notifiable");
            return -4;
        }

        if (gatt == null) {
            BleLogHelper.e(TAG, "setCharacteristicNotification: gatt is null");
            return -5;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Registers the characteristic with the local stack so incoming notifications reach
            // the callback. This step alone does not tell the remote device to send them.
            if (!gatt.setCharacteristicNotification(characteristic, enable)) {
                BleLogHelper.e(TAG, "setCharacteristicNotification: set failed");
                return -1;
            }

            // The descriptor named by descriptorUuid is what the remote device reads to start or
            // stop sending. A missing descriptor, a rejected value and a failed write all map to
            // -2.
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUuid);
            if (descriptor == null) {
                BleLogHelper.i(TAG, "setCharacteristicNotification: gatt descriptor is null");
                return -2;
            }

            byte[] notifyValue = enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE :
                    BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            if (!descriptor.setValue(notifyValue)) {
                BleLogHelper.e(TAG, "setCharacteristicNotification: set value for notify descriptor failed");
                return -2;
            }

            // writeDescriptor only queues the write, so a true here leads to a return of 0 before
            // the device has confirmed anything.
            if (!gatt.writeDescriptor(descriptor)) {
                BleLogHelper.e(TAG, "setCharacteristicNotification: write descriptor for notify failed");
                return -2;
            }
        }

        return 0;
    }

    /**
     * 写入命令
     *
     * @param gatt        GATT连接
     * @param serviceUuid 服务UUID
     * @param writeUuid   特征UUID
     * @param command     命令
     * @param writeType   true: {@link BluetoothGattCharacteristic#WRITE_TYPE_DEFAULT}
     *                    false: {@link BluetoothGattCharacteristic#WRITE_TYPE_NO_RESPONSE}
     * @return 是否写入成功
     */
    public static boolean write(BluetoothGatt gatt, UUID serviceUuid, UUID writeUuid, byte[] command, boolean writeType) {
        if (gatt == null) {
            BleLogHelper.e(TAG, "write: gatt is null");
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }

        final BluetoothGattService gattService = gatt.getService(serviceUuid);
        if (gattService == null) {
            return false;
        }

        final BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(writeUuid);
        if (gattCharacteristic == null) {
            return false;
        }

        // Value and write type are set on the characteristic just before writeCharacteristic,
        // which sends what they hold at that moment.
        gattCharacteristic.setValue(command);
        // A writeType of true gives WRITE_TYPE_DEFAULT, where the device acknowledges; false gives
        // WRITE_TYPE_NO_RESPONSE.
        gattCharacteristic.setWriteType(writeType ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

        BleLogHelper.v(TAG, "write characteristic: " + gattCharacteristic.getUuid());

        // The result says whether the write was started. The outcome arrives later in
        // onCharacteristicWrite.
        boolean ret = gatt.writeCharacteristic(gattCharacteristic);
        if (ret) {
            BleLogHelper.d(TAG, "write success");
        } else {
            BleLogHelper.e(TAG, "write failure");
        }

        return ret;
    }

    /**
     * Maps the four BluetoothProfile states to labels for logs. Any other value gives an empty
     * string.
     */
    public static String parseConnectionState(int state) {
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED:
                return "DISCONNECTED";

            case BluetoothProfile.STATE_CONNECTING:
                return "CONNECTING";

            case BluetoothProfile.STATE_CONNECTED:
                return "CONNECTED";

            case BluetoothProfile.STATE_DISCONNECTING:
                return "DISCONNECTING";
        }

        return "";
    }
}
