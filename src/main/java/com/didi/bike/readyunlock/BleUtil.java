/*
 * Small Bluetooth helpers: bit tests on lock fields, a "1.0" prefix version check, a request to
 * turn the adapter on, and readable names for adapter states. Each helper is static and stateless.
 */
package com.didi.bike.readyunlock;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.didi.bike.htw.data.bluetooth.BlueTooth;

public class BleUtil {
    public static boolean isLockable(BlueTooth blueTooth) {
        // Only the lowest bit of lockModel counts. For example, 3 (binary 11) is lockable, 2
        // (binary 10) is not, and a null blueTooth gives false.
        return blueTooth != null && (blueTooth.lockModel & 1) == 1;
    }

    public static void requestEnableBluetooth(Context context) {
        // Any exception from startActivity is printed and swallowed, so the caller gets no signal
        // about whether the prompt was shown.
        try {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static boolean isVersionOne(BlueTooth blueTooth) {
        if (blueTooth == null || blueTooth.bluetoothVersion == null) {
            return false;
        }
        // Plain prefix test: "1.0" and "1.0.2" match, and so does "1.05"; "2.0" does not.
        return blueTooth.bluetoothVersion.startsWith("1.0");
    }

    public static boolean isBitOneSet(int b) {
        return (b & 1) == 1;
    }

    public static String bluetoothStateName(int state) {
        // States outside the four adapter constants fall through the empty default and return "".
        String s = "";
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                s = "ON";
                break;
            case BluetoothAdapter.STATE_OFF:
                s = "OFF";
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                s = "TURNING_ON";
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                s = "TURNING_OFF";
                break;
            default:
        }
        return s;
    }
}
