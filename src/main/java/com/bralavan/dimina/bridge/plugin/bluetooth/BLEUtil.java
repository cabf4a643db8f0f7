/*
 * Static Bluetooth GATT helpers: a reflective busy check that can wait on the device, expansion of
 * 16- or 32-bit short UUIDs, hex and byte conversion, connection teardown, a reflective cache
 * refresh and feature switches. The methods that use reflection catch their exceptions, so a
 * missing hidden member does not propagate to the caller.
 */
package com.bralavan.dimina.bridge.plugin.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;

import com.didi.dimina.container.util.LogUtil;
import com.didichuxing.apollo.sdk.Apollo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BLEUtil {
    /**
     * Upper bound in milliseconds for the busy-wait loop in isGattBusy.
     */
    private static final long GATT_BUSY_CHECK_TIME = 600;


    /**
     * 通过反射去检测你当前的蓝牙服务是否正繁忙，正繁忙的情况下你不应该进行蓝牙写入操作
     */
    public static boolean isGattBusy(BluetoothGatt gatt) {
        try {
            if (isBusy(gatt)) {
                long currentTimeMillis = System.currentTimeMillis();

                LogUtil.d("DMBluetoothAdapter:", "检测到蓝牙服务正繁忙，需要等待");

                // Spins without sleeping, re-reading the busy flag until it clears or more than
                // GATT_BUSY_CHECK_TIME milliseconds have passed since the first busy reading.
                for (; ; ) {
                    if (!isBusy(gatt)) {
                        LogUtil.d("DMBluetoothAdapter:", "检测到蓝牙服务已空闲，可以写入,busy time:" + (System.currentTimeMillis() - currentTimeMillis));
                        break;
                    }
                    long newTime = System.currentTimeMillis();
                    if ((newTime - currentTimeMillis) > GATT_BUSY_CHECK_TIME) {
                        break;
                    }
                }
            }
            LogUtil.d("DMBluetoothAdapter:", "检测到蓝牙服务已空闲，可以写入");
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return false;
    }


    private static boolean isBusy(BluetoothGatt gatt) throws IllegalAccessException, NoSuchFieldException {
        // Reads the private mDeviceBusy field of BluetoothGatt by reflection; the field lookup is
        // repeated on every call, including each spin of the wait loop.
        Field mDeviceBusy = BluetoothGatt.class.getDeclaredField("mDeviceBusy");
        mDeviceBusy.setAccessible(true);
        return (boolean) mDeviceBusy.get(gatt);
    }


    /**
     * 补充完整的UUID
     *
     * @param shortUuidStr 需要补充UUID
     * @return 完整的uuid
     */
    public static String buildFullUuid(String shortUuidStr) {
        // A 4-character id such as "180D" becomes "0000180d-0000-1000-8000-00805f9b34fb" using the
        // Bluetooth base UUID. An 8-character id gets only the suffix. Null, empty or any other
        // length is returned unchanged and keeps its case.
        if (!TextUtils.isEmpty(shortUuidStr) && shortUuidStr.length() == 4) {
            StringBuilder uuid = new StringBuilder(shortUuidStr.toLowerCase());
            uuid.insert(0, "0000");
            uuid.append("-0000-1000-8000-00805f9b34fb");
            return uuid.toString();
        } else if (!(TextUtils.isEmpty(shortUuidStr) || shortUuidStr.length() != 8)) {
            return shortUuidStr.toLowerCase() + "-0000-1000-8000-00805f9b34fb";
        }
        return shortUuidStr;
    }

    public static byte[] hexToByte(String hex) {
        // Reads two characters per byte, so an odd trailing character is ignored; "A8" parses to
        // 168 and is cast to byte -88, and a non-hex pair throws NumberFormatException.
        byte[] bts = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            bts[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bts;
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02X formats a byte as its unsigned value, so -1 becomes "FF".
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * 关闭gatt
     *
     * @param gatt gatt
     */
    public static void closeGatt(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }
        try {
            gatt.disconnect();
        } catch (Exception e) {
            try {
                gatt.close();
            } catch (Exception e1) {
                e.printStackTrace();
            }
            LogUtil.e("DMBluetoothAdapter2", e.getMessage());
        }
    }

    /**
     * 刷新
     *
     * @param gatt gatt
     */
    public static void refreshDeviceCache(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }
        try {
            BluetoothGatt localBluetoothGatt = gatt;
            // getMethod finds only public methods; any failure, including a missing refresh
            // method, is printed and swallowed.
            Method localMethod = localBluetoothGatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                localMethod.invoke(localBluetoothGatt);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * 是否启用版本2
     *
     * @return 是否启用版本2
     */
    public static boolean enableDMBleAdapter2() {
        try {
            // Any exception from the toggle lookup turns the switch off.
            return Apollo.getToggle("app_dimina_ble_v2").allow();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean enableSubTread() {
        return false;
    }

}
