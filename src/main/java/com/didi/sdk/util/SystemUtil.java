/*
 * Answers questions about the device and the app from Android services and system files. init
 * stores the application context in sContext, which the methods without a context argument read
 * when they need one. Before init those give "", 0, false or "UNKNOWN" rather than throwing.
 * getUtDid calls init itself, so it also replaces the stored context. Failed lookups and missing
 * permissions end in the same empty answers.
 */
package com.didi.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Facts about the device and the app; init keeps the application context that the forms
 * without a context read.
 */
public final class SystemUtil {
    /**
     * Set only through init; a null argument to init leaves it as it was.
     */
    private static Context sContext;

    private SystemUtil() {
    }

    public static void init(Context context) {
        if (context != null) {
            // Storing the application context keeps this static field from holding an activity;
            // the given context is the fallback when it has none.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The application context given to init; null before. */
    public static Context getContext() {
        return sContext;
    }

    /**
     * The "channel" meta-data of the application, or "" when none is set.
     */
    public static String getChannelId() {
        if (sContext == null) {
            return "";
        }
        try {
            ApplicationInfo info = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            // metaData.get returns an Object, so a number given as channel, such as 1001, comes
            // back as "1001".
            Object channel = info.metaData == null ? null : info.metaData.get("channel");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getIMEI() {
        return getIMEI(sContext);
    }

    /**
     * The device id when the phone-state permission is held and the system still gives it, else "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // Without the phone-state permission TelephonyManager is not asked at all.
        if (context == null || !checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        // Recent Android versions throw SecurityException from getDeviceId even with the
        // permission; that is a RuntimeException, so the answer is "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        if (sContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Gives "" before init or when the setting is unset.
        return id == null ? "" : id;
    }

    public static String getUtDid(Context context) {
        // Stores this context as sContext, replacing any earlier one, before reading the Android
        // ID from it.
        init(context);
        return getAndroidID();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The "Serial" line of /proc/cpuinfo, or "" when there is none.
     */
    public static String getCPUSerialno() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Stops at the first line starting with "Serial" and returns what follows its
                // colon, trimmed, so "Serial : ab12" gives "ab12"; such a line without a colon
                // gives "".
                if (line.startsWith("Serial")) {
                    int colon = line.indexOf(':');
                    return colon < 0 ? "" : line.substring(colon + 1).trim();
                }
            }
        } catch (IOException ignored) {
        }
        // Reached when the file can't be read or has no such line.
        return "";
    }

    /**
     * The address of the wlan0 interface, or "" when it can't be read.
     */
    public static String getMacSerialno() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"))) {
            String line = reader.readLine();
            // Only the first line is read; an empty file gives "".
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" or "UNKNOWN" when there is no connection.
     */
    @SuppressLint("MissingPermission")
    public static String getNetworkType() {
        if (sContext == null) {
            return "UNKNOWN";
        }
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info;
        try {
            // Without the network-state permission getActiveNetworkInfo throws SecurityException,
            // reported as "UNKNOWN".
            info = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return "UNKNOWN";
        }
        if (info == null || !info.isConnected()) {
            return "UNKNOWN";
        }
        // Wi-Fi is decided by type before the subtype is looked at, since the mobile generations
        // below come from the subtype.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Any other subtype of a connected non-Wi-Fi network, NETWORK_TYPE_UNKNOWN included,
            // gives "MOBILE".
            default:
                return "MOBILE";
        }
    }

    public static int getScreenWidth() {
        // Pixels of the stored context's display metrics; 0 before init.
        return sContext == null ? 0 : sContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return sContext == null ? 0 : sContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo(sContext);
        // Reads the int versionCode field; 0 when there is no context or the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        return getVersionName(sContext);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Gives "" for a null context, a failed lookup or a package without a version name, so
        // callers never get null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // Flags 0 only ask whether the package is known; a package hidden from this app by
            // package visibility rules counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGpsEnabled() {
        if (sContext == null) {
            return false;
        }
        LocationManager lm = (LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);
        // False before init, when there is no location service, or when the GPS provider is off.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Whether a non-empty text is one character repeated, such as a placeholder id "000000".
     */
    public static boolean isSameChar(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        // Compares each later character with the first: "a" gives true, and "aab" stops at index 2
        // with false.
        for (int i = 1; i < text.length(); i++) {
            if (text.charAt(i) != text.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermission(Context context, String permission) {
        // A null context counts as not granted.
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shared by getVersionCode and both getVersionName forms; null for a null context or a package
     * the manager doesn't know.
     */
    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
