package com.elvera.obdlib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * Bluetooth permission check, and the readers that turn the device's text values into numbers.
 * A value that is missing or not a number reads as 0.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * Whether the app may talk to Bluetooth devices: BLUETOOTH_CONNECT from Android 12 on,
     * BLUETOOTH before.
     */
    public static boolean hasBluetoothPermission(Context context) {
        if (context == null) {
            return false;
        }
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.BLUETOOTH;
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The value as a long; a decimal value is cut to its whole part.
     */
    public static long a(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return (long) b(value);
        }
    }

    /**
     * The value as a float.
     */
    public static float b(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * The value as an int; a decimal value is cut to its whole part.
     */
    public static int c(String value) {
        return (int) a(value);
    }
}
