/*
 * Wraps BluetoothGatt calls that toggle characteristic notifications and write characteristic
 * values. Each call looks up the service and characteristic by UUID first and logs failures
 * through BleLogHelper. setCharacteristicNotification reports its outcome as an int code, while
 * write returns a boolean. Both give up on API levels below JELLY_BEAN_MR2. It also turns
 * connection-state and thread-type integers into readable labels, giving an empty string for
 * unknown values.
 */
package com.didi.bike.bluetooth.easyble.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import java.util.UUID;

public class ConnectUtil {
    private static final String TAG = "ConnectUtil";

    private ConnectUtil() {

    }

    /**
     * Returns null when the API level is too low, the gatt is null, or the service is absent. The
     * service may also lack the characteristic, which gives null too.
     */
    private static BluetoothGattCharacteristic getCharacteristic(BluetoothGatt bluetoothGatt, UUID serviceUUID, UUID characteristicUUID) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }

        if (bluetoothGatt == null) {
            return null;
        }

        BluetoothGattService service = bluetoothGatt.getService(serviceUUID);
        if (service == null) {
            return null;
        }

        return service.getCharacteristic(characteristicUUID);
    }

    private static boolean isCharacteristicNotifiable(BluetoothGattCharacteristic characteristic) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }

        // Tests only the NOTIFY property bit, so a characteristic offering only INDICATE counts as
        // not notifiable.
        return characteristic != null && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
    }

    /**
     * Codes: 0 means success, -1 means the local notification toggle was refused, -2 means the
     * descriptor was missing or setting or writing its value failed, -3 means the characteristic
     * was not found, and -4 means it is not notifiable. writeDescriptor is asynchronous, so 0 only
     * means the request was started, and completion arrives through the gatt callback.
     */
    public static int setCharacteristicNotification(BluetoothGatt bluetoothGatt, UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID, boolean enable) {
        BleLogHelper.d(TAG, "service: " + serviceUUID);
        BluetoothGattCharacteristic characteristic = getCharacteristic(bluetoothGatt, serviceUUID, characteristicUUID);
        if (characteristic == null) {
            BleLogHelper.e(TAG, "setCharacteristicNotification: characteristic not exist, " + characteristicUUID);
            return -3;
        }

        if (!isCharacteristicNotifiable(characteristic)) {
            BleLogHelper.e(TAG, "setCharacteristicNotification: characteristic not notifiable!");
            return -4;
        }

        if (bluetoothGatt == null) {
            BleLogHelper.e(TAG, "setCharacteristicNotification: ble gatt null");
            return -5;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Turns on local delivery first, and the descriptor write below then asks the remote
            // device to start or stop sending.
            if (!bluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
                BleLogHelper.e(TAG, "setCharacteristicNotification: setCharacteristicNotification failed");
                return -1;
            }

            // On any -2 path, the local notification state set above stays changed.
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUUID);
            if (descriptor == null) {
                BleLogHelper.i(TAG, "setCharacteristicNotification: setValue for notify descriptor null!");
                return -2;
            }

            if (!descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                BleLogHelper.e(TAG, "setCharacteristicNotification: setValue for notify descriptor failed!");
                return -2;
            }

            if (!bluetoothGatt.writeDescriptor(descriptor)) {
                BleLogHelper.e(TAG, "setCharacteristicNotification: writeDescriptor for notify failed");
                return -2;
            }

            return 0;
        } else {
            return 0;
        }
    }

    /**
     * API level, service and characteristic failures return false without logging, and only a null
     * gatt and the final write outcome are logged. true means the write was started, not that the
     * device acknowledged it.
     */
    public static boolean write(BluetoothGatt bluetoothGatt, UUID serviceUUID, UUID characteristicUUID, byte[] data, boolean isResponsive) {
        if (bluetoothGatt == null) {
            BleLogHelper.e(TAG, "write: writeCharacteristic: bluetoothGatt == null");
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }

        BluetoothGattService service = bluetoothGatt.getService(serviceUUID);
        if (service == null) {
            return false;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
        if (characteristic == null) {
            return false;
        }

        characteristic.setValue(data);
        // WRITE_TYPE_DEFAULT waits for the device's acknowledgement, while WRITE_TYPE_NO_RESPONSE
        // does not.
        characteristic.setWriteType(isResponsive ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

        BleLogHelper.d(TAG, "write characteristic: " + characteristic.getUuid());
        boolean result = bluetoothGatt.writeCharacteristic(characteristic);
        if (result) {
            BleLogHelper.d(TAG, "write: success……");
        } else {
            BleLogHelper.e(TAG, "write: fail……");
        }

        return result;
    }

    /**
     * Values outside the four BluetoothProfile state constants give an empty string.
     */
    public static String parseConnectionState(int state) {
        String desc = "";
        switch (state) {
            case BluetoothProfile.STATE_CONNECTING:
                desc = "CONNECTING";
                break;
            case BluetoothProfile.STATE_CONNECTED:
                desc = "CONNECTED";
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                desc = "DISCONNECTED";
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                desc = "DISCONNECTING";
                break;
            default:
                // do nothing
                break;
        }
        return desc;
    }

    /**
     * 1 maps to "Default thread" and 2 to "Main thread", and any other value gives an empty
     * string.
     */
    public static String parseThreadType(int type) {
        String threadType = "";
        // 1: sub thread, 2: main thread
        switch (type) {
            case 1:
                threadType = "Default thread";
                break;
            case 2:
                threadType = "Main thread";
                break;
            default:
                // do nothing
                break;
        }
        return threadType;
    }
}
