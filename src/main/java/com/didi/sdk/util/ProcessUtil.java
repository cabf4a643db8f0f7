package com.didi.sdk.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;
import java.util.UUID;

/**
 * Facts about the current process.
 */
public final class ProcessUtil {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    private ProcessUtil() {
    }

    /** An id of this run of the process, the same for every caller until it ends. */
    public static String getSessionId() {
        return SESSION_ID;
    }

    public static String getCurProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /** The main process is the one named after the package. */
    public static boolean isMainProcess(Context context) {
        return context != null && context.getPackageName().equals(getCurProcessName(context));
    }
}
