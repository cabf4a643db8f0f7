package com.didi.commoninterfacelib.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether permissions are granted.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** True when every one of permissions is granted (and so for none). */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether permission is granted. */
    public static boolean hasPermission(Context context, String permission) {
        return hasPermissions(context, permission);
    }
}
