package com.didichuxing.security.safecollector;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.didi.sdk.util.SystemUtil;

import java.util.List;
import java.util.Locale;

/**
 * App and device facts for request parameters, kept from the context init gives. getAppChannel
 * is the package name under the name its callers use; device ids are the installation id of
 * {@link WsgSecInfo#customId(Context)}.
 */
public final class AppInfoUtil {
    private static volatile Context sContext;

    private AppInfoUtil() {
    }

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            WsgSecInfo.packageName(sContext);
        }
    }

    private static Context context(Context context) {
        if (context != null && sContext == null) {
            init(context);
        }
        return context != null ? context : sContext;
    }

    public static String getPackageName(Context context) {
        return WsgSecInfo.packageName(context(context));
    }

    public static String getAppChannel(Context context) {
        return getPackageName(context);
    }

    public static String getAppName(Context context) {
        return WsgSecInfo.appName(context(context));
    }

    public static String getAppVersion(Context context) {
        return WsgSecInfo.appVersionName(context(context));
    }

    public static String getVersionName(Context context) {
        return WsgSecInfo.appVersionName(context(context));
    }

    public static int getVersionCode(Context context) {
        return WsgSecInfo.appVersionCode(context(context));
    }

    public static String getBrand(Context context) {
        return Build.BRAND;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getOsType(Context context) {
        return "android";
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getLang(Context context) {
        return Locale.getDefault().toLanguageTag();
    }

    public static String getAndroidId() {
        return WsgSecInfo.androidId(sContext);
    }

    public static String getImei() {
        return SystemUtil.getIMEI(sContext);
    }

    /** The subscriber id when the phone-state permission allows it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        if (sContext == null || !SystemUtil.checkPermission(sContext, android.Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getDeviceId() {
        return WsgSecInfo.customId(sContext);
    }

    public static String getDeviceId(Context context) {
        return WsgSecInfo.customId(context(context));
    }

    public static String getDeviceNo(Context context) {
        return WsgSecInfo.customId(context(context));
    }

    public static String getDdfp(Context context) {
        return WsgSecInfo.customId(context(context));
    }

    public static String getSuuid() {
        return WsgSecInfo.customId(sContext);
    }

    public static String getSuuid(Context context) {
        return WsgSecInfo.customId(context(context));
    }

    public static String getUuid() {
        return WsgSecInfo.customId(sContext);
    }

    public static String getIpAddress(Context context) {
        return WsgSecInfo.localIp(context(context));
    }

    public static String getCarrier(Context context) {
        Context c = context(context);
        TelephonyManager tm = c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getCachedCarrier() {
        return getCarrier(sContext);
    }

    /** The phone number when the permission allows it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getNumber(Context context) {
        Context c = context(context);
        if (c == null || !SystemUtil.checkPermission(c, android.Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getCachedNumber() {
        return getNumber(sContext);
    }

    public static String getNetworkInfo(Context context) {
        return WsgSecInfo.networkType(context(context));
    }

    public static String getCachedNetworkInfo() {
        return getNetworkInfo(sContext);
    }

    /** "brand/model/android release". */
    public static String getDeviceInfo(Context context) {
        context(context);
        return Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE;
    }

    public static String getCachedDeviceInfo() {
        return getDeviceInfo(sContext);
    }

    public static long getCurrentTime(Context context) {
        return System.currentTimeMillis();
    }

    public static long getTimestamp(Context context) {
        return System.currentTimeMillis();
    }

    public static String getProcessName(Context context) {
        Context c = context(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        ActivityManager am = c == null ? null : (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return c == null ? "" : c.getPackageName();
    }

    public static boolean isDebug() {
        return isDebuggable(sContext);
    }

    public static boolean isDebugMode(Context context) {
        return isDebuggable(context);
    }

    public static boolean isDebuggable(Context context) {
        Context c = context(context);
        return c != null && (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Test builds are the debuggable ones. */
    public static boolean isTestEnv() {
        return isDebuggable(sContext);
    }

    public static boolean isTestEnv(Context context) {
        return isDebuggable(context);
    }
}
