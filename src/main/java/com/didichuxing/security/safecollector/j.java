package com.didichuxing.security.safecollector;

import android.content.Context;

/**
 * The obfuscated twin of {@link WsgSecInfo}, under the names the older callers use. Without a
 * context: a app name, b package name, c version code, d version name, e OS version, f model,
 * g brand, s network type. With a context: d package name, e version code, f version name,
 * h OS type, i OS version, j device model, B the phone's time (a request's nonce).
 */
public final class j {

    private j() {
    }

    public static String a() {
        return WsgSecInfo.appName();
    }

    public static String b() {
        return WsgSecInfo.packageName();
    }

    public static int c() {
        return WsgSecInfo.appVersionCode();
    }

    public static String d() {
        return WsgSecInfo.appVersionName();
    }

    public static String e() {
        return WsgSecInfo.osVersion();
    }

    public static String f() {
        return WsgSecInfo.model();
    }

    public static String g() {
        return WsgSecInfo.brand();
    }

    public static String s() {
        return WsgSecInfo.networkType();
    }

    public static String d(Context context) {
        return WsgSecInfo.packageName(context);
    }

    public static int e(Context context) {
        return WsgSecInfo.appVersionCode(context);
    }

    public static String f(Context context) {
        return WsgSecInfo.appVersionName(context);
    }

    public static String h(Context context) {
        return WsgSecInfo.osType(context);
    }

    public static String i(Context context) {
        return WsgSecInfo.osVersion(context);
    }

    public static String j(Context context) {
        return WsgSecInfo.model(context);
    }

    public static long B(Context context) {
        return WsgSecInfo.phoneTimeLong(context);
    }
}
