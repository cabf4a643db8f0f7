/*
 * Static helpers that read build properties, fetch device and app data through AppInfoUtil and
 * SystemUtil, derive a device fingerprint, test for Wi-Fi, and upgrade http URLs to https while
 * reporting them to analytics. The AppInfoUtil wrappers that take a Context fall back to the
 * collector's cached value when the Context is null. The fingerprint is stored in one static field
 * and reused while it is non-empty, so its inputs are read only on the first call that produces
 * one. toHttpsUrl reports through reportHttpUrl before rewriting.
 */
package com.didi.bike.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didichuxing.security.safecollector.AppInfoUtil;
import com.didi.sdk.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Device util
 */

public class DeviceInfoUtils {
    /**
     * Cached MD5 hex of the fingerprint input. Null or empty means it has not been computed yet,
     * and nothing in this class clears it.
     */
    private static String cachedFingerprint;

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        return SystemUtil.getVersionName(context);
    }

    public static int getSafeNumber(Context context) {
        // A null Context selects the cached value instead of a fresh read. getSafeDeviceInfo,
        // getSafeNetworkInfo and getSafeCarrier follow the same rule.
        return context != null ? AppInfoUtil.getNumber(context) : AppInfoUtil.getCachedNumber();
    }

    public static String getDeviceFingerprint(Context context) {
        if (!TextUtils.isEmpty(cachedFingerprint)) {
            return cachedFingerprint;
        } else {
            String android_id = getAndroidId(context);
            String safeSignature = getSafeSignature();
            // Each part gets a label, so androidId "a", IMEI "b" and signature "c" give
            // "1_a2_b3_c" before hashing. A null part is appended as the text "null". The Context
            // is passed on, but the two getters shown do not use it.
            String md5String = "1_" + android_id + "2_" + getImei(context) + "3_" + safeSignature;
            cachedFingerprint = Md5Utils.md5Hex(md5String);
            return cachedFingerprint;
        }
    }

    public static String getSafeSignature() {
        return AppInfoUtil.getSignature();
    }

    public static String getImei(Context context) {
        return SystemUtil.getIMEI();
    }

    public static String getAndroidId(Context context) {
        return SystemUtil.getAndroidID();
    }

    public static boolean isEnabledByFlag(Context context) {
        return AppDebugUtils.isDebuggable(context);
    }

    public static String getSafeKeyA() {
        return AppInfoUtil.getKeyA();
    }

    public static String getSafeKeyB() {
        return AppInfoUtil.getKeyB();
    }

    public static String getSafeKeyC() {
        return AppInfoUtil.getKeyC();
    }

    public static String getSafeDeviceInfo(Context context) {
        return context != null ? AppInfoUtil.getDeviceInfo(context) : AppInfoUtil.getCachedDeviceInfo();
    }

    public static boolean isWifiConnected(Context context) {
        // The Context must be non-null. Only the active network is checked, so both an inactive
        // Wi-Fi link and having no active network give false.
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conn.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getSafeNetworkInfo(Context context) {
        return context != null ? AppInfoUtil.getNetworkInfo(context) : AppInfoUtil.getCachedNetworkInfo();
    }

    public static String getSafeCarrier(Context context) {
        return context != null ? AppInfoUtil.getCarrier(context) : AppInfoUtil.getCachedCarrier();
    }

    public static String toHttpsUrl(String url) {
        String returnUrl;
        if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
            reportHttpUrl(url);
            returnUrl = url.replaceFirst("http://", "https://");
        } else {
            returnUrl = url;
        }
        return returnUrl;
    }

    public static void reportHttpUrl(String url) {
        // The http check is repeated here so that direct callers also report only http URLs.
        if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
            Map<String, Object> params = new HashMap();
            int index = url.indexOf("?");
            String surl = url;
            if (index != -1) {
                surl = url.substring(0, index);
            }
            params.put("url", url);
            params.put("surl", surl);
            BizServices.getAnalytics().trackEvent("tech_qj_didi_http_url", params);
        }
    }

    public static void reportHttpUrlWithOrigin(String url, String originalUrl) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
            Map<String, Object> params = new HashMap();
            int index = url.indexOf("?");
            String surl = url;
            if (index != -1) {
                surl = url.substring(0, index);
            }
            params.put("url", url);
            params.put("surl", surl);
            // Sends the same event as reportHttpUrl with an extra ourl key. originalUrl is stored
            // as given, and HashMap accepts null.
            params.put("ourl", originalUrl);
            BizServices.getAnalytics().trackEvent("tech_qj_didi_http_url", params);
        }
    }
}
