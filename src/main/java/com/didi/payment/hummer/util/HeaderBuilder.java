/*
 * Builds a map of app and device identity headers (app name, Omega id, model, OS version and type,
 * app version, IP, ddfp, OAID), replacing empty lookups with "unKnow". The IP is kept in static
 * fields shared by all callers. Once buildHeaders has stored it, the stored value is reused unless
 * those public fields are changed.
 */
package com.didi.payment.hummer.util;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HeaderBuilder {

    /**
     * Holds "unKnow" until the first buildHeaders call with a non-null context replaces it.
     */
    public static String realIp = "unKnow";

    /**
     * Zero means the IP has not been stored yet; buildHeaders raises it to 1 after the first
     * store.
     */
    public static int ipFetchCount;

    public static Map<String, String> buildHeaders(Context context) {
        Map<String, String> header = new ConcurrentHashMap();
        // A null context yields an empty map with no headers at all.
        if (context == null) {
            return header;
        }
        // The application context is used for every lookup below.
        context = context.getApplicationContext();
        String appName = AppInfoUtil.getAppName(context);
        if (TextUtils.isEmpty(appName)) {
            appName = "unKnow";
        }
        header.put("x-app-name", appName);

        String odin = Omega.getOmegaId();
        if (TextUtils.isEmpty(odin)) {
            odin = "unKnow";
        }
        header.put("x-oid", odin);

        String model = AppInfoUtil.getModel(context);
        if (TextUtils.isEmpty(model)) {
            model = "unKnow";
        }
        header.put("x-model", model);

        String osv = AppInfoUtil.getOsVersion(context);
        if (TextUtils.isEmpty(osv)) {
            osv = "unKnow";
        }
        header.put("x-os-version", osv);

        String platform = AppInfoUtil.getOsType(context);
        if (TextUtils.isEmpty(platform)) {
            platform = "unKnow";
        }
        header.put("x-os-type", platform);

        String appV = AppInfoUtil.getAppVersion(context);
        if (TextUtils.isEmpty(appV)) {
            appV = "unKnow";
        }
        header.put("x-app-version", appV);

        AppInfoUtil.getIpAddress(context);
        // the IP is only fetched on the first call and cached afterwards
        if (0 == ipFetchCount) {
            realIp = AppInfoUtil.getIpAddress(context);
            ++ipFetchCount;
        }
        header.put("x-real-ip", realIp);

        String ddfp = AppInfoUtil.getDdfp(context);
        if (TextUtils.isEmpty(ddfp)) {
            ddfp = "unKnow";
        }
        header.put("x-ddfp", ddfp);

        String oaid = Omega.getOAID();
        header.put("x-oaid", TextUtils.isEmpty(oaid) ? "unKnow" : oaid);
        return header;
    }
}
