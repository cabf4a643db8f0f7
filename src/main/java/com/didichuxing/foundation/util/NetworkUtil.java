package com.didichuxing.foundation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.didi.sdk.util.SystemUtil;

/**
 * Connectivity checks. The SDK's own
 * NetworkUtil classes ({@code com.didi.sdk.util}, {@code com.didichuxing.upgrade.util}) are this
 * one under their names.
 */
public class NetworkUtil {
    protected NetworkUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    /** "WIFI", "2G" to "5G", "MOBILE" or "UNKNOWN". */
    public static String getNetworkTypeString(Context context) {
        SystemUtil.init(context);
        return SystemUtil.getNetworkType();
    }

    /** As {@link #getNetworkTypeString}, for the context the app gave {@link SystemUtil#init}. */
    public static String getNetworkTypeName() {
        return SystemUtil.getNetworkType();
    }

    /** The SIM's operator code (MCC and MNC, e.g. "46000"); "" when there is none. */
    public static String getNetworkOperatorType(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }
}
