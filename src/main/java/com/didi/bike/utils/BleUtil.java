/*
 * Gathers Bluetooth helpers for the bike lock flow. They read lock model and method bit flags, ask
 * the system to enable Bluetooth, and name adapter states. They also trim raw advertisement bytes
 * to the length their fields actually use, and recognise a lock from a scan result. The scan check
 * needs both a known service UUID and the device's own MAC address inside its manufacturer data.
 * Each method is static and keeps no state.
 */
package com.didi.bike.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.ride.util.LogUtils;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.Arrays;

public class BleUtil {

    private static final String TAG = "BleUtil";

    private static final int LOCK_MODEL_ONLY_BLE = 1;

    /**
     * Only the exact value 1 counts, so a model of 3 supports Bluetooth but not exclusively.
     */
    public static boolean isOnlySupportBle(int lockModel) {
        return lockModel == LOCK_MODEL_ONLY_BLE;
    }

    /**
     * Bit 0 marks Bluetooth support regardless of other bits: 1 and 3 pass, 2 does not.
     */
    public static boolean isSupportBle(int lockMethod) {
        return (lockMethod & 1) == 1;
    }

    /**
     * Applies the same bit-0 test to a BlueTooth object's lockModel; a null object gives false.
     */
    public static boolean isSupportBle(BlueTooth bt) {
        return bt != null && (bt.lockModel & 1) == 1;
    }

    public static void requestOpenBlueTooth(Context context) {
        try {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivity(enableBtIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The check is a plain prefix test, so 1.0.3 matches, as would 1.05. A null object or version
     * gives false.
     */
    public static boolean isNokeLockSDK(BlueTooth bluetooth) {
        if (bluetooth != null && bluetooth.bluetoothVersion != null) {
            return bluetooth.bluetoothVersion.startsWith("1.0");
        }
        return false;
    }

    public static String parseBluetoothState(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                return "OFF";
            case BluetoothAdapter.STATE_ON:
                return "ON";
            case BluetoothAdapter.STATE_TURNING_OFF:
                return "TURNING_OFF";
            case BluetoothAdapter.STATE_TURNING_ON:
                return "TURNING_ON";
        }
        // Any value other than the four adapter states maps to an empty string.
        return "";
    }

    /**
     * Walks the advertisement as length-prefixed fields, each taking one length byte plus that
     * many bytes. For 02 01 06 03 FF AA BB 00 …, part goes 0 → 3 → 7, then stops at the 00, and 7
     * bytes are returned. A null or empty input, or a leading zero, returns null.
     */
    public static byte[] getValidBroadcastData(byte[] rawData) {
        if (rawData == null || rawData.length <= 0) {
            return null;
        }
        LogUtils.d(TAG, "  rawData: " + ConvertUtils.bytes2HexString(rawData));
        int part = 0;
        while (part < rawData.length) {
            byte length = rawData[part];
            // A zero length ends the used data. A length byte of 0x80 or more is negative as a
            // Java byte and also stops the walk.
            if (length <= 0) {
                break;
            }
            part += length;
            part++;
        }
        if (part == 0) {
            return null;
        } else {
            // A last field whose length runs past the end is clipped to the array size, e.g. a
            // field claiming 10 bytes with 4 left.
            if (part > rawData.length) {
                part = rawData.length;
            }
            byte[] validData = Arrays.copyOf(rawData, part);
            LogUtils.d(TAG, "validData: " + ConvertUtils.bytes2HexString(validData));
            return validData;
        }
    }

    /**
     * The scan result must carry an address, service UUIDs and manufacturer data, or it is
     * rejected before any matching.
     */
    public static boolean isHTWLock(BleDevice bleDevice){
        if (bleDevice == null || bleDevice.getDevice() == null || TextUtils.isEmpty(bleDevice.getDevice().getAddress())
                || CollectionUtil.isEmpty(bleDevice.getServiceUUid()) || bleDevice.getManufacturerSpecificData() == null) {
            return false;
        }
        // Colons are removed and letters upper-cased, so the MAC becomes 12 hex characters to
        // search for inside each manufacturer-data hex string.
        String sAddress = bleDevice.getDevice().getAddress().replace(":", "").toUpperCase();
        for (ParcelUuid parcelUuid : bleDevice.getServiceUUid()) {
            if (NokeLockConfig.bltServerUUID.equals(parcelUuid.getUuid())) {
                SparseArray<byte[]> dataList = bleDevice.getManufacturerSpecificData();
                for (int i = 0; i < dataList.size(); i++) {
                    byte[] data = dataList.get(dataList.keyAt(i));
                    String sData = ByteUtil.bytesToHexStringWithoutSpace(data);
                    // An entry matches if its hex is longer than 12 characters, i.e. at least 7
                    // bytes, and contains the address. contains is case-sensitive, so this relies
                    // on ByteUtil producing upper-case hex.
                    if (!TextUtils.isEmpty(sData) && sData.length() > 12 && sData.contains(sAddress)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
