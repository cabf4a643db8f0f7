package com.didichuxing.upgrade.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;

/**
 * The app and device facts the upgrade SDK sends and checks: version, package, device model,
 * screen, CPU. init must run first (with the application context).
 */
public final class SystemUtil {

    private static final String TAG = "UpgradeSDK_SystemUtil";
    private static Context appContext;

    private SystemUtil() {
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    private static PackageInfo packageInfo() {
        if (appContext == null) {
            return null;
        }
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getPackageName() {
        return appContext == null ? "" : appContext.getPackageName();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCPUAbi() {
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** The "Serial" line of /proc/cpuinfo, "" when there is none. */
    public static String getCPUSerialno() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Serial")) {
                    int colon = line.indexOf(':');
                    return colon < 0 ? "" : line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            UpLogger.e(TAG, "cpuinfo: " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return "";
    }

    private static DisplayMetrics metrics() {
        return appContext == null ? null : appContext.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        DisplayMetrics metrics = metrics();
        return metrics == null ? 0 : metrics.widthPixels;
    }

    /** The screen size in pixels as "width*height". */
    public static String getScreenInfo() {
        DisplayMetrics metrics = metrics();
        return metrics == null ? "" : metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** The address the download url's host resolves to ("" when it can't be resolved). */
    public static String getDownloadIp(String url) {
        try {
            String host = url == null ? null : Uri.parse(url).getHost();
            if (host == null) {
                return "";
            }
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }
}
