/*
 * Wraps Android GATT calls for enabling notifications and writing characteristics, mapping each
 * failing step to a logged error and a return code, and adds two int-to-text helpers for logs.
 * Service and characteristic are looked up fresh by UUID on each call, so the GATT must already
 * have discovered its services. Below API 18 (JELLY_BEAN_MR2) every lookup yields nothing and both
 * operations report failure.
 */
package com.didi.bike.bluetooth.easyble.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import java.util.UUID;

public class GattUtil {

    private GattUtil() {
    }

    /**
     * Returns null when the API level is below 18, the GATT is null or the service is not found; a
     * missing characteristic also comes back as null from getCharacteristic.
     */
    private static BluetoothGattCharacteristic findCharacteristic(BluetoothGatt bluetoothGatt, UUID serviceId, UUID uuid) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }

        if (bluetoothGatt == null) {
            return null;
        }

        // get service
        BluetoothGattService service = bluetoothGatt.getService(serviceId);
        if (service == null) {
            return null;
        }

        // get characteristic by uuid
        return service.getCharacteristic(uuid);
    }

    private static boolean isNotifiable(BluetoothGattCharacteristic characteristic) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }
        if (characteristic == null) {
            return false;
        }
        // Only PROPERTY_NOTIFY counts; a characteristic that offers indication alone is reported
        // as not notifiable.
        return (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
    }

    /**
     * 设置通知接收
     *
     * @param bluetoothGatt       蓝牙GATT
     * @param serviceId           服务id
     * @param notificationId      characteristic id
     * @param notificationDescUUID descriptor id
     * @param enable              是否接收
     * @return 0-正常
     */
    public static int setNotification(BluetoothGatt bluetoothGatt, UUID serviceId,
                                      UUID notificationId, UUID notificationDescUUID, boolean enable) {
        BleLogger.debug("ConnectUtil", "service: " + serviceId);
        // A missing service or characteristic ends here with -3.
        BluetoothGattCharacteristic rchar = findCharacteristic(bluetoothGatt, serviceId,
                notificationId);
        if (null == rchar) {
            BleLogger.error("ConnectUtil", "setCharacteristicNotification: characteristic not exist, " + notificationId);
            return -3;
        }

        // notifiable
        if (!isNotifiable(rchar)) {
            BleLogger.error("ConnectUtil", "setCharacteristicNotification: characteristic not notifiable!");
            return -4;
        }

        // bluetooth gatt
        if (null == bluetoothGatt) {
            BleLogger.error("ConnectUtil", "setCharacteristicNotification: ble gatt null");
            return -5;
        }

        // set NotificationCharacteristic
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Enabling locally only routes incoming notifications to the callback; the peripheral
            // starts sending them only after the descriptor below is written with the enable
            // value, so both steps are needed and run in this order.
            if (!bluetoothGatt.setCharacteristicNotification(rchar, enable)) {
                BleLogger.error("ConnectUtil", "setCharacteristicNotification: setCharacteristicNotification failed");
                return -1;
            }
            // notificationDescUUID names the descriptor written to switch notifications; every
            // failure from here on (missing, setValue or write) shares code -2, while -1 is only
            // the local enable failure.
            BluetoothGattDescriptor clientConfig = rchar
                    .getDescriptor(notificationDescUUID);
            if (null == clientConfig) {
                BleLogger.info("ConnectUtil", "setCharacteristicNotification: setValue for notify descriptor null!");
                return -2;
            }
            if (!clientConfig
                    .setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                BleLogger.error("ConnectUtil", "setCharacteristicNotification: setValue for notify descriptor failed!");
                return -2;
            }
            // writeDescriptor only queues the write; a true result and the returned 0 mean the
            // request started, and the peripheral's answer arrives later through the GATT
            // callback.
            if (!bluetoothGatt.writeDescriptor(clientConfig)) {
                BleLogger.error("ConnectUtil", "setCharacteristicNotification: writeDescriptor for notify failed");
                return -2;
            }
        }
        return 0;
    }

    /**
     * 写入
     *
     * @param bluetoothGatt GATT链接
     * @param serviceID     serviceID
     * @param writeID       characteristic id
     * @param data          待写数据
     * @param isWriteType   true-默认写入类型 false-无响应写入
     * @return true-写入成功 false-写入失败
     */
    public static boolean writeData(BluetoothGatt bluetoothGatt, UUID serviceID, UUID writeID, byte[] data, boolean isWriteType) {
        // bt gatt
        if (null == bluetoothGatt) {
            BleLogger.error("ConnectUtil", "write: writeCharacteristic: bluetoothGatt == null");
            return false;
        }

        // Unlike setNotification, the missing-service and missing-characteristic cases below
        // return false without logging.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }

        BluetoothGattService service = bluetoothGatt.getService(serviceID);
        if (service == null) {
            return false;
        }

        BluetoothGattCharacteristic characteristic = service
                .getCharacteristic(writeID);
        if (characteristic == null) {
            return false;
        }

        // set data
        characteristic.setValue(data);
        // isWriteType true selects WRITE_TYPE_DEFAULT, where the peripheral acknowledges the
        // write; false selects WRITE_TYPE_NO_RESPONSE.
        characteristic.setWriteType(isWriteType ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        BleLogger.debug("ConnectUtil", "write characteristic: " +
                characteristic.getUuid().toString());

        // write data
        boolean mRet = bluetoothGatt.writeCharacteristic(characteristic);
        if (mRet) {
            BleLogger.debug("ConnectUtil" , "write: success……");
        } else {
            BleLogger.error("ConnectUtil","write: fail……");
        }

        return mRet;
    }

    /**
     * Maps the four BluetoothProfile connection states to names for logging; any other value
     * yields an empty string.
     */
    public static String stateToString(int state) {
        String result = "";
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED:
                result = "DISCONNECTED";
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                result = "DISCONNECTING";
                break;
            case BluetoothProfile.STATE_CONNECTED:
                result = "CONNECTED";
                break;
            case BluetoothProfile.STATE_CONNECTING:
                result = "CONNECTING";
                break;
        }
        return result;
    }

    /**
     * Gives "Default thread" for 1, "Main thread" for 2 and an empty string for anything else.
     */
    public static String threadToString(int thead) {
        String result = "";
        switch (thead) {
            case 1:
                result = "Default thread";
                break;
            case 2:
                result = "Main thread";
                break;
        }
        return result;
    }
}
