/*
 * Static checks on network, clicks, build flags, SMS permission and foreground state. The boolean
 * checks that take a context return false for a null one rather than throwing.
 */
package com.didi.sdk.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * App and device checks.
 */
public final class Utils {
    /**
     * sLastClick is shared by the whole process, so a click on one view counts against a click on
     * any other.
     */
    private static final long DOUBLE_CLICK_MILLIS = 500;
    private static long sLastClick;

    private Utils() {
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // getActiveNetworkInfo can throw SecurityException; that, a missing service and no
            // active network all read as not connected.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * True for a second click within half a second of the one before.
     */
    public static synchronized boolean isFastDoubleClick() {
        // The gap is measured on elapsedRealtime. Example: clicks at 10000 and 10300 ms give a gap
        // of 300, under 500, so true; a third at 10900 gives 600, so false. The stamp is updated
        // even on a fast click, so clicks every 400 ms report true after the first.
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - sLastClick < DOUBLE_CLICK_MILLIS;
        sLastClick = now;
        return fast;
    }

    public static boolean isDebug(Context context) {
        // FLAG_DEBUGGABLE mirrors the installed app's debuggable manifest setting.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Whether the app may read incoming SMS codes itself.
     */
    public static boolean canAutoReadSms(Context context) {
        return context != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getCurrentVersion(Context context) {
        return SystemUtil.getVersionName(context);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isRunningForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly as the package is checked; processes with other names
            // are skipped.
            if (process.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts; any other importance gives false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
