package com.didi.cardscan.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/**
 * You can use this class to understand whether the permissions groups
 * you need obtained.
 */
public class PermissionUtils {
    /**
     * Return the application has permission?
     *
     * @return True means has permission, or false means doesn't.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // A null context or array reports false.
        if (null == context || null == permissions) return false;

        // Before Android M, permissions are granted at install, so this returns true without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        return allGranted(context, permissions);
    }

    /**
     * Returns true for an empty array; otherwise it needs every permission granted.
     */
    private static boolean allGranted(Context context, String[] permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(context, permission)) {
                granted = false;
            }
        }
        return granted;
    }
}
