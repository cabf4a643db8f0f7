/*
 * Tells whether a given permission is granted in the parallel arrays an Android permission-result
 * callback delivers.
 */
package com.didi.bike.utils;

import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PermissionUtil {
    public static boolean hasPermission(String[] permissions, int[] grantResults, String permission) {
        if (null == permissions) {
            return false;
        }
        int size = permissions.length;

        if (size == 0) {
            return false;
        }
        for (int index = 0; index < size; index++) {
            // grantResults is indexed by position in permissions, so it must be at least as long;
            // the first matching granted entry returns true.
            if (TextUtils.equals(permissions[index], permission) && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
