/*
 * Reads app and device facts from the Android framework, Build fields and SystemUtil, keeping one
 * shared context in sContext. Each form that takes a context first passes it to remember, which
 * stores its application context and initialises SystemUtil with it. Most forms without a context
 * pass sContext back through the same path. So the context-free forms only return real values
 * after some call has given a non-null context. With no context known, the context-based reads
 * return "", 0 or false rather than touching the framework.
 */
package com.didichuxing.security.safecollector;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.didi.sdk.util.SystemUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Facts about the device and the app. The forms without a context use the context that a form
 * with one, or init, gave last.
 */
public final class WsgSecInfo {
    /**
     * The application context of the last non-null context given to remember, or null until one
     * arrives; volatile so a context stored on one thread is seen by reads on another.
     */
    private static volatile Context sContext;

    private WsgSecInfo() {
    }


    /**
     * Stores the application context, or the context itself when that is null, re-runs
     * SystemUtil.init with it and returns it; a null argument changes nothing and returns the
     * stored context, which may still be null.
     */
    private static Context remember(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            SystemUtil.init(sContext);
        }
        return sContext;
    }

    public static String packageName() {
        // Passing sContext back through remember stores its application context again and calls
        // SystemUtil.init once more on each call.
        return packageName(sContext);
    }

    public static String packageName(Context context) {
        Context c = remember(context);
        return c == null ? "" : c.getPackageName();
    }

    public static String appName() {
        return appName(sContext);
    }

    public static String appName(Context context) {
        Context c = remember(context);
        if (c == null) {
            return "";
        }
        ApplicationInfo info = c.getApplicationInfo();
        CharSequence label = c.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static int appVersionCode() {
        return appVersionCode(sContext);
    }

    public static int appVersionCode(Context context) {
        // No context or an unknown package makes packageInfo return null, which reads as 0.
        PackageInfo info = packageInfo(remember(context));
        return info == null ? 0 : info.versionCode;
    }

    public static String appVersionName() {
        return appVersionName(sContext);
    }

    public static String appVersionName(Context context) {
        PackageInfo info = packageInfo(remember(context));
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Reads Build only; unlike the form with a context it neither uses nor sets the stored
     * context.
     */
    public static String brand() {
        return Build.BRAND;
    }

    public static String brand(Context context) {
        remember(context);
        return Build.BRAND;
    }

    public static String model() {
        return Build.MODEL;
    }

    public static String model(Context context) {
        remember(context);
        return Build.MODEL;
    }

    public static String osType(Context context) {
        remember(context);
        return "android";
    }

    public static String osVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String osVersion(Context context) {
        remember(context);
        return Build.VERSION.RELEASE;
    }

    @SuppressLint("HardwareIds")
    public static String androidId(Context context) {
        Context c = remember(context);
        if (c == null) {
            return "";
        }
        // The setting can come back null; turning it into "" keeps the text null out of customId's
        // seed.
        String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String cpuSerialNo(Context context) {
        remember(context);
        return SystemUtil.getCPUSerialno();
    }

    public static String customId() {
        return customId(sContext);
    }

    /**
     * The app's own id of this installation on this device: a name-based UUID of the android id
     * and the package.
     */
    public static String customId(Context context) {
        Context c = remember(context);
        if (c == null) {
            return "";
        }
        String seed = androidId(c) + "/" + c.getPackageName();
        // nameUUIDFromBytes hashes the seed into a version-3 UUID, and removing its four hyphens
        // leaves 32 hex digits; the same android id and package give the same value on each call.
        // getBytes uses the platform's default charset.
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
    }

    public static boolean isBackgroundBoolean(Context context) {
        Context c = remember(context);
        if (c == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing activity manager and a null process list both end as not in the background.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process whose name equals the package name exactly counts, so a process with
            // a suffix such as ":push" is passed over.
            if (process.processName.equals(c.getPackageName())) {
                // Any importance other than foreground, including visible, counts as background.
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // The app's own process was not in the list, which is read as background.
        return true;
    }

    public static boolean isDebug() {
        return isDebugBoolean(sContext);
    }

    public static boolean isDebugBoolean(Context context) {
        Context c = remember(context);
        return c != null && (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The first IPv4 address of the device that is not the loopback one, or "". */
    public static String localIp(Context context) {
        remember(context);
        try {
            // Interfaces and their addresses are walked in the order the platform gives them, and
            // the first non-loopback IPv4 address wins; IPv6 addresses are skipped. A null
            // interface list makes Collections.list throw, and the catch turns that into "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | RuntimeException ignored) {
        }
        return "";
    }

    public static String locale(Context context) {
        remember(context);
        // The JVM default locale in language_COUNTRY form, e.g. "en_US"; the context is only
        // stored.
        return Locale.getDefault().toString();
    }

    public static String networkOperator(Context context) {
        Context c = remember(context);
        TelephonyManager tm = c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        // getNetworkOperator gives the MCC and MNC digits of the registered network; no context,
        // no telephony service or a null result all become "".
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    public static String networkType() {
        // Unlike the form with a context, it neither stores a context nor calls SystemUtil.init
        // first.
        return SystemUtil.getNetworkType();
    }

    public static String networkType(Context context) {
        remember(context);
        return SystemUtil.getNetworkType();
    }

    public static long phoneTimeLong(Context context) {
        remember(context);
        return System.currentTimeMillis();
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 asks for the bare package info; an unknown package name is caught and gives
            // null, which the callers map to 0 or "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
