/*
 * Checks whether location access is usable and whether trace upload may run, using runtime
 * permission checks and the system location mode. getLocationSwitchLevel maps the secure location
 * mode to the local level constants. It returns -1 on failure or below KitKat.
 * isPermissionAllowTraceUpload first rejects a null context, then any missing location permission
 * or switched-off location. Finally it passes if the release is at most P with a codename other
 * than "Q", if background location is not denied, or if WsgSecInfo.isBackgroundBoolean is false.
 */
package com.telvevan.common.tracesdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * 权限相关的工具
 *
 */
public class PermissionUtils {

    /**
     * These are local level codes returned by getLocationSwitchLevel, mapped case by case from the
     * platform's mode values rather than assumed to equal them.
     */
    public static final int LOCATION_LEVEL_OFF             = 0;

    public static final int LOCATION_LEVEL_SENSORS_ONLY   = 1;

    public static final int LOCATION_LEVEL_BATTERY_SAVING = 2;

    public static final int LOCATION_LEVEL_HIGH_ACCURACY   = 3;

    public static int checkSystemPermission(Context context, String permission) {
        try {
            // Any exception thrown here is reported as PERMISSION_DENIED by the catch, so a failed
            // check never counts as granted.
            return ContextCompat.checkSelfPermission(context, permission);
        } catch (Exception e) {
            // 无论是何原因，总之获取不到就默认为获取不到对应权限
            return PackageManager.PERMISSION_DENIED;
        }
    }

    public static boolean isLocationSwitchOff(Context context) {
        // An error level of -1 does not equal OFF, so a failed lookup counts as the switch being
        // on.
        return getLocationSwitchLevel(context) == LOCATION_LEVEL_OFF;
    }

    // 如果开关是打开的，但没有权限也会检查为true
    public static boolean isLocPermissionOrLocSwitchOff(Context context) {
        return !isLocationPermissionGranted(context) || isLocationSwitchOff(context);
    }

    public static boolean isLocationPermissionGranted(Context context) {
        // Either fine or coarse location is enough, so holding only coarse still counts as
        // granted.
        return
                checkSystemPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || checkSystemPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return -1：err 0: off 1: sensors only 2: battery saving 3: high accuracy
     */
    public static int getLocationSwitchLevel(Context context) {
        // This stays -1 when the release is older than KitKat or when the lookup below throws.
        int locationSwitchLevel = -1;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Settings.Secure.getInt without a default throws SettingNotFoundException when
                // the value is absent, and the catch turns that into -1.
                int switchState = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                switch (switchState) {
                    case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                        locationSwitchLevel = LOCATION_LEVEL_SENSORS_ONLY;
                        break;
                    case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                        locationSwitchLevel = LOCATION_LEVEL_BATTERY_SAVING;
                        break;
                    case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                        locationSwitchLevel = LOCATION_LEVEL_HIGH_ACCURACY;
                        break;
                    case Settings.Secure.LOCATION_MODE_OFF:
                        locationSwitchLevel = LOCATION_LEVEL_OFF;
                        break;
                    default:
                        // 未知的模式值原样返回
                        locationSwitchLevel = switchState;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationSwitchLevel;
    }

    /*** 以下判断 [是否符合后台上传条件] 任务分为3个阶段
     * 1. 基本判断
     * （context == null）
     * 2. 通过以上后，判断用户是否在工作?
     * （有定位权限 && 定位开关开启）
     * 3. 通过以上后，判断是否处于页面启动状态[页面是否启动]?
     * （处于前台
     * || Android P及以下（且非Q预览版）
     * || 有后台定位权限]
     */
    public static boolean isPermissionAllowTraceUpload(Context context) {

        // 条件组一
        if (context == null) {
            return false;
        }

        // 条件组二
        if (PermissionUtils.isLocPermissionOrLocSwitchOff(context)) {
            // Past this point, location permission is held and the switch is not off. In the final
            // expression && binds tighter than ||, so the version and codename checks pass only
            // together.
            return false;
        }

        // 条件组三
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && !"Q".equals(android.os.Build.VERSION.CODENAME)
                || checkSystemPermission(context, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_DENIED
                || !WsgSecInfo.isBackgroundBoolean(context);
    }
}
