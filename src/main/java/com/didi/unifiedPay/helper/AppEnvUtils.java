/*
 * Two environment checks. One finds this process's name by matching its pid in the list of running
 * app processes. The other tells whether the package "cmb.pb" is installed.
 */
package com.didi.unifiedPay.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavinex.blackhorse.utils.DeviceInfoUtils;

import java.util.List;

/**
 * 程序环境判断工具类
 *
 */
public class AppEnvUtils {
    /**
     * 根据pid获取进行名
     */
    public static String getCurrentProcessName(Context context) {
        final int myPid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The running-process list comes from DeviceInfoUtils. A null list gives an empty name.
        List<ActivityManager.RunningAppProcessInfo> runningApps = DeviceInfoUtils.getRunningAppProcesses(manager);
        if (runningApps == null) {
            return processName;
        }
        // Stops at the first entry whose pid matches. If no entry matches, the name stays "".
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == myPid) {
                processName = procInfo.processName;
                break;
            }
        }
        return processName;
    }

    public static boolean isCmbInstalled(Context context) {

        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Throws NameNotFoundException when the package is absent. That leaves packageInfo
            // null, so the method returns false.
            packageInfo = pm.getPackageInfo("cmb.pb", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo != null) {
            return true;
        }
        return false;
    }
}
