/*
 * Answers the app and device questions that request code asks, mostly by delegating to WsgSecInfo
 * with a context. Methods without a context use the one kept by init. Methods that take a context
 * go through context(), which also runs init the first time a non-null context arrives, so the
 * cache fills itself. Many getters are aliases: several device-id names return the installation
 * id, and channel and carrier return the package name. The Android id, IMEI and IMSI are read only
 * when the optional DeviceInfoInterceptor allows them.
 */
package com.didichuxing.security.safecollector;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.didi.sdk.util.SystemUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

/**
 * App and device facts for request parameters, kept from the context init gives. getAppChannel
 * and getCarrier are the package name under the names their callers use (DeviceInfoUtils.getSafeCarrier,
 * the details page, the file provider's authority); device ids are the installation id of
 * {@link WsgSecInfo#customId(Context)}.
 */
public final class AppInfoUtil {
    /**
     * Holds the application context from the first init; it stays null until init or a
     * context-taking getter has run.
     */
    private static volatile Context sContext;
    private static volatile DeviceInfoInterceptor sDeviceInfoInterceptor;

    /** The platform code of Android in request parameters. */
    private static final int PLATFORM_ANDROID = 2;

    private AppInfoUtil() {
    }

    public static void init(Context context) {
        if (context != null) {
            // The application context is kept so that an Activity passed in is not retained.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // The result is not used here.
            WsgSecInfo.packageName(sContext);
        }
    }

    private static Context context(Context context) {
        // A non-null argument fills the cache only the first time. For this call the argument
        // still wins over the cache, and a null argument falls back to the cache.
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
        // When the interceptor refuses, this returns "" without calling WsgSecInfo.
        return allowed(DeviceInfoNameEnum.ANDROID_ID) ? WsgSecInfo.androidId(sContext) : "";
    }

    public static String getImei() {
        return allowed(DeviceInfoNameEnum.IMEI) ? SystemUtil.getIMEI(sContext) : "";
    }

    /** The subscriber id when the phone-state permission allows it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        // Three gates come before the read: a cached context, the interceptor, and the phone-state
        // permission. If any one fails, the result is "".
        if (sContext == null || !allowed(DeviceInfoNameEnum.IMSI)
                || !SystemUtil.checkPermission(sContext, android.Manifest.permission.READ_PHONE_STATE)) {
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
        // Only the cached context is used, so before init WsgSecInfo is given null.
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
        return getPackageName(context);
    }

    public static String getCachedCarrier() {
        return getCarrier(sContext);
    }

    /** The number of phone (SIM) slots of the device; 0 without telephony. */
    public static int getNumber(Context context) {
        Context c = context(context);
        TelephonyManager tm = c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        // getPhoneCount gives 1 on a single-SIM phone and 2 on a dual-SIM one; a missing service
        // gives 0.
        return tm == null ? 0 : tm.getPhoneCount();
    }

    public static int getCachedNumber() {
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
        // Called only to fill the cache, since the answer comes from Build constants; brand B,
        // model M and release 14 give B/M/14.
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
        // From API 28 the platform reports the process name directly, without needing the context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        ActivityManager am = c == null ? null : (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Older releases look for the running entry whose pid matches this process. If
                // none matches, the package name is returned, which is the default name of the
                // main process.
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
        // A null context gives false; otherwise the answer is the FLAG_DEBUGGABLE bit of the app's
        // own ApplicationInfo.
        return c != null && (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Test builds are the debuggable ones. */
    public static boolean isTestEnv() {
        return isDebuggable(sContext);
    }

    public static boolean isTestEnv(Context context) {
        return isDebuggable(context);
    }

    /** Lets interceptor hold back device facts; null collects them all. */
    public static void setDeviceInfoInterceptor(DeviceInfoInterceptor interceptor) {
        sDeviceInfoInterceptor = interceptor;
    }

    private static boolean allowed(DeviceInfoNameEnum name) {
        DeviceInfoInterceptor interceptor = sDeviceInfoInterceptor;
        // With no interceptor every fact is collected; with one, it decides for each name.
        return interceptor == null || interceptor.shouldCollect(name);
    }

    /** A second device id, for when the installation id is missing: the Android id. */
    public static String getSecondaryId() {
        // This passes the same interceptor check as getAndroidId, so it can be "".
        return getAndroidId();
    }

    public static int getPlatformCode() {
        return PLATFORM_ANDROID;
    }

    /** Lower-case hex MD5 of the app's first signing certificate; "" if it can't be read. */
    @SuppressLint("PackageManagerGetSignatures")
    public static String getSignature() {
        Context c = sContext;
        if (c == null) {
            return "";
        }
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // Only the first signature is hashed, and an app that reports no signatures gives "".
            return signatures == null || signatures.length == 0 ? "" : md5Hex(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Key A of this installation: a hash of the installation id, as keys B and C with their own salt. */
    public static String getKeyA() {
        return installationKey("A");
    }

    public static String getKeyB() {
        return installationKey("B");
    }

    public static String getKeyC() {
        return installationKey("C");
    }

    private static String installationKey(String salt) {
        // Salt and id are joined as salt:id before hashing, such as A:<id>. Each key is 32 hex
        // characters and changes whenever the installation id changes.
        return md5Hex((salt + ":" + getDeviceId()).getBytes(StandardCharsets.UTF_8));
    }

    private static String md5Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from printing as sign-extended hex, and
                // %02x pads each byte to two digits, so byte -1 prints ff and byte 10 prints 0a;
                // 16 bytes give 32 characters.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            return "";
        }
    }

    /** The app id: the manifest's meta-data "app_id", else the package name. */
    public static String getAppId() {
        // Only the cached context is used, so before init there is neither meta-data nor a package
        // name, and the result is "".
        return metaData(sContext, "app_id");
    }

    /** The app key: the manifest's meta-data "app_key", else the package name. */
    public static String getAppKey(Context context) {
        return metaData(context(context), "app_key");
    }

    /** The app's link scheme: the manifest's meta-data "app_scheme", else the package name. */
    public static String getAppScheme() {
        return metaData(sContext, "app_scheme");
    }

    /** "name/version" of the app. */
    public static String getAppInfo(Context context) {
        // A name App and a version 1.2 give App/1.2.
        return getAppName(context) + "/" + getVersionName(context);
    }

    /**
     * Whether requests carry a rewritten didi-header-rid: the manifest's boolean meta-data
     * "rid_header_enabled", false when absent.
     */
    public static boolean isRidHeaderEnabled() {
        Bundle data = applicationMetaData(sContext);
        // Missing meta-data, a missing key and a non-boolean value all give false.
        return data != null && data.getBoolean("rid_header_enabled", false);
    }

    private static String metaData(Context context, String key) {
        Bundle data = applicationMetaData(context);
        Object value = data == null ? null : data.get(key);
        if (value != null) {
            // Any meta-data type is turned into text, so an integer value 5 comes back as "5".
            return String.valueOf(value);
        }
        // A missing key falls back to the package name; only a null context gives "".
        return context == null ? "" : context.getPackageName();
    }

    private static Bundle applicationMetaData(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // GET_META_DATA is needed for metaData to be filled, and metaData is still null when
            // the manifest declares none.
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is normally found, so this branch only covers the checked
            // exception.
            return null;
        }
    }
}
