package com.didi.openble.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import java.util.UUID;

/**
 * 用于和 GATT 通讯的 utility 方法
 */
public class GattUtils {

    private GattUtils() {

    }

    /**
     * 对 GATT characteristic 的写方法
     *
     * @param gatt   GATT 连接
     * @param sUuid  characteristic 对应的 service UUID
     * @param cUuid  characteristic UUID
     * @param value  要写的值
     * @param expect true 表示需要设备响应 (WRITE_TYPE_DEFAULT), false 表示无需响应 (WRITE_TYPE_NO_RESPONSE)
     * @return true 写成功, false 写失败
     */
    public static boolean writeCharacteristic(BluetoothGatt gatt, UUID sUuid, UUID cUuid, byte[] value, boolean expect) {
        // Every failure path returns false, and only a null gatt is logged; a missing service or
        // characteristic fails silently.
        if (gatt == null) {
            BleLogger.error("ConnectUtil", "write: gatt is null");
            return false;
        }
        // API 18 以下直接返回失败
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }
        BluetoothGattService service = gatt.getService(sUuid);
        if (service == null) {
            return false;
        }
        BluetoothGattCharacteristic gattCharacteristic = service.getCharacteristic(cUuid);
        if (gattCharacteristic == null) {
            return false;
        }
        // Value and write type are set on the shared characteristic object, so concurrent writes
        // to the same characteristic can overwrite each other before the write is issued.
        gattCharacteristic.setValue(value);
        gattCharacteristic.setWriteType(expect
                ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        BleLogger.verbose("ConnectUtil", "write characteristic: " + gattCharacteristic.getUuid());
        // True only means the write was queued; the device's actual result arrives later through
        // the GATT callback.
        boolean result = gatt.writeCharacteristic(gattCharacteristic);
        if (result) {
            BleLogger.debug("ConnectUtil", "write success");
        } else {
            BleLogger.error("ConnectUtil", "write failure");
        }
        return result;
    }

    /**
     * 描述连接状态
     *
     * @param newState 新的连接状态
     * @return 连接状态的描述, 未知状态返回空字符串
     */
    public static String describeState(int newState) {
        // Unknown states give an empty string rather than the number, so log lines for them show
        // nothing.
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTING:
                return "CONNECTING";
            case BluetoothProfile.STATE_CONNECTED:
                return "CONNECTED";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "DISCONNECTING";
            case BluetoothProfile.STATE_DISCONNECTED:
                return "DISCONNECTED";
            default:
                return "";
        }
    }
}
