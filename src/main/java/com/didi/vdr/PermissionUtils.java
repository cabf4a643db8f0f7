/*
 * Answers location-permission questions for other parts of the SDK. checkSystemPermission wraps
 * the support-library check, getLocationSwitchLevel reads the system location mode, and the
 * boolean helpers combine the two. isPermissionAllowTraceUpload adds a background-location rule on
 * Android 10 and later. Failures report -1 rather than throwing, and -1 never counts as "switch
 * off".
 */
package com.didi.vdr;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class PermissionUtils {

    public static final int LOCATION_LEVEL_OFF = 0; //定位开关关闭
    public static final int LOCATION_LEVEL_BATTERY_SAVING = 2; //省电模式
    public static final int LOCATION_LEVEL_SENSORS_ONLY = 1;//GPS模式
    public static final int LOCATION_LEVEL_HIGH_ACCURACY = 3;//高精度模式


    /**
     * Returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1); an exception also gives -1, so a
     * failed check reads as denied.
     */
    public static int checkSystemPermission(Context context, String perMission) {
        int flag = -1;
        try {
            flag = ContextCompat.checkSelfPermission(context, perMission);
        } catch (Exception e) {
            return -1;
        }
        return flag;
    }


    /**
     * 定位开关是否关闭
     */
    public static boolean isLocationSwitchOff(Context context) {
        int level = getLocationSwitchLevel(context);
        // Only an explicit off counts; a failed read (-1) is treated as on.
        return level == LOCATION_LEVEL_OFF;
    }

    /**
     * 无定位权限或者定位开关关闭
     */
    public static boolean isLocPermissionOrLocSwitchOff(Context context) {
        return !isLocationPermissionGranted(context) || isLocationSwitchOff(context);
    }

    /*
     * 检查是否获得定位权限（精确或粗略）
     */
    public static boolean isLocationPermissionGranted(Context context) {
        return checkSystemPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                checkSystemPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取定位开关设置的模式，获取失败返回-1
     */
    public static int getLocationSwitchLevel(Context context) {
        int level = -1;
        try {
            // Before KitKat the mode is not read, and the result stays -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // getInt without a default throws if the setting is absent, and the catch below
                // turns that into -1.
                level = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                // The local constants use the same numbers as the system modes, so each case keeps
                // its value; any other value is returned as read.
                switch (level) {
                    case 0: //Settings.Secure.LOCATION_MODE_OFF
                        level = LOCATION_LEVEL_OFF;
                        break;
                    case 1: //Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                        level = LOCATION_LEVEL_SENSORS_ONLY;
                        break;
                    case 2: //Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                        level = LOCATION_LEVEL_BATTERY_SAVING;
                        break;
                    case 3://Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                        level = LOCATION_LEVEL_HIGH_ACCURACY;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            level = -1;
        }
        return level;
    }

    /***
     * 判断是否允许上传业务
     */
    public static boolean isPermissionAllowTraceUpload(Context context) {
        if (context == null) {
            return false;
        }

        // 首先需要控制授权和定位开关
        if (isLocPermissionOrLocSwitchOff(context)) {
            return false;
        }

        // A build reporting API 28 with the codename "Q" is treated like Android 10 and goes on to
        // the background check.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !"Q".equals(Build.VERSION.CODENAME)) {
            return true;
        }
        //安卓10以上的，还需要再次检测后台权限
        if (checkSystemPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != -1) {
            // Only a grant reaches here, because a denied check and a failed check both give -1.
            return true;
        }
        // Without background permission, upload is allowed only when
        // WsgSecInfo.isBackgroundBoolean returns false.
        return !WsgSecInfo.isBackgroundBoolean(context);
    }

}
