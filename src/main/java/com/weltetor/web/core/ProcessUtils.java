/*
 * Finds the name of the current process and compares it with the package name to tell whether code
 * runs in the app's main process. On API 28 and up the name comes from the platform API, and below
 * that from the hidden ActivityThread class by reflection. If either yields nothing, it is taken
 * from the running-process list matched by pid.
 */
package com.weltetor.web.core;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.quavinex.blackhorse.utils.DeviceInfoUtils;

import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils {

    public static String getProcessName(Context context) {


        String processName = null;

        // Using the same technique as Application.getProcessName() for older devices
        // Using reflection since ActivityThread is an internal API

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            try {
                @SuppressLint("PrivateApi") Class<?> activityThread = Class.forName("android.app.ActivityThread");
                // The method name depends on the API level: currentProcessName from API 18,
                // currentPackageName before it.
                String methodName = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) ? "currentProcessName" : "currentPackageName";
                Method getProcessName = activityThread.getDeclaredMethod(methodName);
                processName = (String) getProcessName.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // Using the ActivityManager to find the process name
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Any failure here ends in null, and so does finding no entry with this pid.
            for (ActivityManager.RunningAppProcessInfo info : (List<ActivityManager.RunningAppProcessInfo>) DeviceInfoUtils.getRunningAppProcesses(am)) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        } catch (Exception ignore) {
        }

        return null;
    }

    public static boolean isMainProcess(Context context) {
        String mainProcessName = context.getPackageName();
        String processName = getProcessName(context);
        // equals is called on the package name, so a null process name gives false rather than an
        // exception.
        return mainProcessName.equals(processName);
    }
}
