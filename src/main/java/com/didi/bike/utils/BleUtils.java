/*
 * Bluetooth helpers for finding locks. They ask the user to turn Bluetooth on, trim raw
 * advertisement bytes to their length-prefixed records, and match a scanned device against the
 * lock service UUID and its MAC address in the manufacturer data. They also give small checks of
 * state values and names for adapter states.
 */
package com.didi.bike.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import com.didi.bike.bluetooth.easyble.scan.result.ScanDevice;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.util.BleCipher;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.util.ByteUtils;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.Arrays;

public class BleUtils {
    /**
     * 打开蓝牙
     */
    public static void enableBluetooth(Context context) {
        try {
            // Failures such as no activity handling the request are only printed, so the caller
            // gets no signal.
            context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按长度前缀逐段遍历广播数据，截取到第一个长度为0的段之前的有效部分
     */
    public static byte[] extractValidData(byte[] rawData) {
        if (rawData == null || rawData.length <= 0) {
            return null;
        }
        RideLog.log("BleUtil", "  rawData: " + BleCipher.toHexString(rawData));
        int validLen = 0;
        // Each record starts with its own length byte, so the cursor jumps length+1 bytes. For 02
        // 01 06 03 aa bb cc 00 the walk adds 3, then 4, and stops at the zero, giving validLen 7.
        // Because Java bytes are signed, a length byte of 0x80 or above also ends the walk.
        for (int i = 0; i < rawData.length; ) {
            if (rawData[i] > 0) {
                validLen = validLen + rawData[i] + 1;
                i = i + rawData[i] + 1;
            } else {
                break;
            }
        }
        // Null when the very first length byte is zero or negative.
        if (validLen == 0) {
            return null;
        }
        // The last record's length may run past the end of the array, so the copy is capped at
        // rawData.length.
        byte[] validData = Arrays.copyOf(rawData, validLen > rawData.length ? rawData.length : validLen);
        RideLog.log("BleUtil", "validData: " + BleCipher.toHexString(validData));
        return validData;
    }

    /**
     * 匹配锁设备
     */
    public static boolean matchesLockDevice(ScanDevice device) {
        //设备信息为空
        if (device == null || device.getDevice() == null || TextUtils.isEmpty(device.getDevice().getAddress())) {
            return false;
        }
        //服务列表或厂商数据为空
        if (CollectionUtils.isEmpty(device.getServiceUuids()) || device.getManufacturerData() == null) {
            return false;
        }
        // The MAC becomes uppercase with no colons, so it can be searched for inside the hex
        // string of the manufacturer data.
        String macAddress = device.getDevice().getAddress().replace(":", "").toUpperCase();

        for (ParcelUuid uuid : device.getServiceUuids()) {

            // Only a device that advertises the lock service UUID has its manufacturer data
            // searched, and any one entry that contains the MAC counts as a match.
            if (NokeLockConfig.SERVICE_UUID.equals(uuid.getUuid())) {
                SparseArray data = device.getManufacturerData();
                for (int i = 0; i < data.size(); i++) {
                    String manufacturerData = ByteUtils.toHexString((byte[]) data.get(data.keyAt(i)));
                    // Entries whose hex string is 12 characters or shorter are ignored.
                    if (!TextUtils.isEmpty(manufacturerData) && (manufacturerData.length() > 12) && manufacturerData.contains(macAddress))
                        return true;
                }
            }

        }
        return false;
    }

    public static boolean isConnectedState(int state) {
        return state == 1;
    }

    public static boolean hasLowBitSet(int data) {
        return (data & 0x1) == 1;
    }

    public static String bluetoothStateToString(int state) {
        // Any value other than the four adapter states maps to an empty string.
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                return "OFF";
            case BluetoothAdapter.STATE_TURNING_ON:
                return "TURNING_ON";
            case BluetoothAdapter.STATE_ON:
                return "ON";
            case BluetoothAdapter.STATE_TURNING_OFF:
                return "TURNING_OFF";
            default:
                return "";
        }
    }
}
