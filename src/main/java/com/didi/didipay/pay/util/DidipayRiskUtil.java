/*
 * Collects device, app and attribution fields into a map with "x-" keys, for use as risk-control
 * parameters. The context and UTM data come from the task info service, which is looked up lazily
 * and then kept in a static field. The city id comes from whichever business-param source answers
 * first. Each field is added only when it is non-empty, because ConcurrentHashMap rejects null
 * values and absent fields are left out.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.IBizParam;
import com.didi.didipay.pay.IDidiPayInitService;
import com.didi.didipay.pay.service.DidipayServiceManger;
import com.didi.didipay.pay.service.IDidipayTaskInfoService;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.didi.payment.base.logger.PayLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DidipayRiskUtil {
    /**
     * Static caches shared by all calls; a null lookup is retried on the next call, and a found
     * service is reused.
     */
    private static IDidipayTaskInfoService taskInfoService;
    private static IBizParam iBizParam;
    private static IDidiPayInitService iDidiPayInitService;

    public static final String UNKNOWN_VALUE = "unKnow";

    /**
     * Uses the task info service's context; when that is unavailable, the result is an empty map.
     */
    public static Map<String, String> getRiskParams() {
        Context context = getContext();
        return getRiskParams(context);
    }

    private static Context getContext() {
        if (taskInfoService == null) {
            taskInfoService = DidipayServiceManger.getTaskInfoService();
        }
        if (taskInfoService == null) {
            return null;
        }
        return taskInfoService.getContext();
    }

    private static Map<String, String> getUtmInfo() {
        if (taskInfoService == null) {
            taskInfoService = DidipayServiceManger.getTaskInfoService();
        }
        if (taskInfoService == null) {
            return null;
        }
        return taskInfoService.getUtmInfo();
    }

    public static Map<String, String> getRiskParams(Context c) {
        Map<String, String> deviceInfoMap = new ConcurrentHashMap<>();
        // A null context yields an empty, still mutable map.
        if (c == null) {
            return deviceInfoMap;
        }
        // The application context is used for every lookup.
        Context context = c.getApplicationContext();
        String appName = WsgSecInfo.packageName(context);
        if (!TextUtils.isEmpty(appName)) {
            deviceInfoMap.put("x-app-name", appName);
        }
        String oid = Omega.getOmegaId();
        if (!TextUtils.isEmpty(oid)) {
            deviceInfoMap.put("x-oid", oid);
        }
        String model = WsgSecInfo.model(context);
        if (!TextUtils.isEmpty(model)) {
            deviceInfoMap.put("x-model", model);
        }
        String osVersion = WsgSecInfo.osVersion(context);
        if (!TextUtils.isEmpty(osVersion)) {
            deviceInfoMap.put("x-os-version", osVersion);
        }
        String osType = WsgSecInfo.osType(context);
        if (!TextUtils.isEmpty(osType)) {
            deviceInfoMap.put("x-os-type", osType);
        }
        String appVersion = WsgSecInfo.appVersionName(context);
        if (!TextUtils.isEmpty(appVersion)) {
            deviceInfoMap.put("x-app-version", appVersion);
        }

        String ddfp = AppInfoUtils.getSafeDeviceId(context);
        if (!TextUtils.isEmpty(ddfp)) {
            deviceInfoMap.put("x-ddfp", ddfp);
        }

        String oaid = getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            deviceInfoMap.put("x-oaid", oaid);
        }

        // The SDK version is a fixed value added to every non-empty result.
        deviceInfoMap.put("x-sdk-version", "0.8.0");

        String cityId = getCityId();
        if (!TextUtils.isEmpty(cityId)) {
            deviceInfoMap.put("x-city-id", cityId);
        }

        // Copies the five UTM and channel entries under "x-" keys; a null map from the service
        // adds nothing.
        Map<String, String> utmInfo = getUtmInfo();
        if (utmInfo != null) {
            if (!TextUtils.isEmpty(utmInfo.get("utmSource"))) {
                deviceInfoMap.put("x-utm-source", utmInfo.get("utmSource"));
            }
            if (!TextUtils.isEmpty(utmInfo.get("utmMedium"))) {
                deviceInfoMap.put("x-utm-medium", utmInfo.get("utmMedium"));
            }
            if (!TextUtils.isEmpty(utmInfo.get("utmCampaign"))) {
                deviceInfoMap.put("x-utm-campaign", utmInfo.get("utmCampaign"));
            }
            if (!TextUtils.isEmpty(utmInfo.get("utmContent"))) {
                deviceInfoMap.put("x-utm-content", utmInfo.get("utmContent"));
            }
            if (!TextUtils.isEmpty(utmInfo.get("channelId"))) {
                deviceInfoMap.put("x-channel-id", utmInfo.get("channelId"));
            }
        }

        return deviceInfoMap;
    }

    /**
     * Tries the cached IBizParam, then the cached init service's biz param, then a fresh
     * ServiceLoader IBizParam, then a fresh IDidiPayInitService. A loader exception is logged and
     * the next source is tried.
     */
    private static String getCityId() {
        if (iBizParam != null && !TextUtils.isEmpty(iBizParam.cityId())) {

            return iBizParam.cityId();

        }

        if (iDidiPayInitService != null) {
            if (iDidiPayInitService.getBizParam() != null && !TextUtils.isEmpty(iDidiPayInitService.getBizParam().cityId())) {
                return iDidiPayInitService.getBizParam().cityId();
            }
        }

        try {
            // The loaded instance replaces the cached one even when its city id is empty, so later
            // calls check it first.
            iBizParam = ServiceLoader.load(IBizParam.class).get();
            if (iBizParam != null && !TextUtils.isEmpty(iBizParam.cityId())) {
                return iBizParam.cityId();
            }
        } catch (Exception e) {
            PayLogger.e("DidiPayRiskUtil", "getRiskParams", "ServiceLoader.load(IBizParam.class) exception, msg=" + e.getMessage());
        }

        try {
            iDidiPayInitService = ServiceLoader.load(IDidiPayInitService.class).get();
            if (iDidiPayInitService != null) {
                // Returns the city id as it is, even empty or null; the caller's isEmpty check
                // drops it.
                return iDidiPayInitService.getBizParam() != null ? iDidiPayInitService.getBizParam().cityId() : null;
            }
        } catch (Exception e) {
            PayLogger.e("DidiPayRiskUtil", "getRiskParams", "ServiceLoader.load(IDidiPayInitService.class) exception, msg=" + e.getMessage());
        }

        return null;
    }

    private static String getOaid() {
        try {
            // Any exception yields null, so x-oaid is left out.
            return Omega.getOAID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
