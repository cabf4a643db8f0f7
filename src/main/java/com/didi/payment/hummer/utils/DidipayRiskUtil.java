/*
 * Collects device and app identifiers into a map with header-style keys such as x-app-name, for
 * payment risk parameters. Every value except the IP is replaced by the unKnow marker when its
 * source returns null or empty. The local IP is read on the first call with a non-null context and
 * kept in static fields, so later calls reuse that first result.
 */
package com.didi.payment.hummer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DidipayRiskUtil {

    private static Map<String, String> getUtmInfo() {
        Map<String, String> params = new HashMap<>();
        return params;
    }

    public static final String UNKNOWN_VALUE = "unKnow";
    /**
     * Starts as UNKNOWN_VALUE and is overwritten by the first getRiskParams call that has a
     * non-null context.
     */
    public static String IP = UNKNOWN_VALUE;
    public static int INVOKE_COUNT_IP = 0;

    /**
     * Get didi pay risk params
     *
     * @param c Context
     * @return Key-value map
     */
    public static Map<String, String> getRiskParams(Context c) {
        // ConcurrentHashMap rejects null values, so each put below except x-real-ip passes either
        // a non-empty lookup result or UNKNOWN_VALUE.
        Map<String, String> deviceInfoMap = new ConcurrentHashMap<>();
        if (c == null) {
            // A null context gives an empty, still mutable map instead of throwing.
            return deviceInfoMap;
        }

        final Context context = c.getApplicationContext();

        String appName = WsgSecInfo.packageName(context);
        deviceInfoMap.put("x-app-name", TextUtils.isEmpty(appName) ? UNKNOWN_VALUE : appName);

        String oid = Omega.getOmegaId();
        deviceInfoMap.put("x-oid", TextUtils.isEmpty(oid) ? UNKNOWN_VALUE : oid);

        String model = WsgSecInfo.model(context);
        deviceInfoMap.put("x-model", TextUtils.isEmpty(model) ? UNKNOWN_VALUE : model);

        String osversion = WsgSecInfo.osVersion(context);
        deviceInfoMap.put("x-os-version", TextUtils.isEmpty(osversion) ? UNKNOWN_VALUE : osversion);

        String ostype = WsgSecInfo.osType(context);
        deviceInfoMap.put("x-os-type", TextUtils.isEmpty(ostype) ? UNKNOWN_VALUE : ostype);

        String appversionname = WsgSecInfo.appVersionName(context);
        deviceInfoMap.put("x-app-version", TextUtils.isEmpty(appversionname) ? UNKNOWN_VALUE : appversionname);

        WsgSecInfo.localIp(context);
        // INVOKE_COUNT_IP works as a once-only flag: after the first store it is 1, and later
        // calls put the cached IP.
        if (INVOKE_COUNT_IP == 0) {
            IP = WsgSecInfo.localIp(context);
            INVOKE_COUNT_IP++;
        }
        deviceInfoMap.put("x-real-ip", IP);

        String ddfp = WsgSecInfo.customId(context);
        deviceInfoMap.put("x-ddfp", TextUtils.isEmpty(ddfp) ? UNKNOWN_VALUE : ddfp);

        String oaid = Omega.getOAID();
        deviceInfoMap.put("x-oaid", !TextUtils.isEmpty(oaid) ? oaid : UNKNOWN_VALUE);

        return deviceInfoMap;
    }

}
