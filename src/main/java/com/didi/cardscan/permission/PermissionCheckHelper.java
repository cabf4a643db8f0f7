/*
 * Reports whether every permission in a list is granted, and treats devices below API 23 as
 * granted because runtime permissions start at that level.
 */
package com.didi.cardscan.permission;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionCheckHelper {

    /**
     * @param context   上下文
     * @param mustPermissionList 必需权限列表
     * @return true 必需权限都已经通过 false 必需权限没有通过
     */
    public static boolean hasPermissions(Context context, String[] mustPermissionList) {
        // Null input gives false even on pre-23 devices, because this check runs before the
        // version check.
        if (context == null || mustPermissionList == null) {
            return false;
        }
        //检测必需权限是否都已通过
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return hasPermissionsM(context, mustPermissionList);
        }
    }

    @TargetApi(23)
    private static boolean hasPermissionsM(Context context, String[] permissionList) {
        boolean hasPermission = true;
        // Checks every entry without stopping early; one denied permission makes the result false,
        // and an empty array returns true.
        for (String permission : permissionList) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
        }
        return hasPermission;
    }
}
