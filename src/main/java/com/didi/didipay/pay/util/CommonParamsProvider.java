/*
 * Builds the request headers that describe the app, device, OS, SDK and city, plus optional UTM
 * and channel values taken from host extras. Context and extras come from a PayContextProvider
 * that is looked up lazily through ServiceLocator and cached in a static field. The city id is
 * resolved through cached or ServiceLoader-loaded IBizParam and IDidiPayInitService instances.
 * Each header is added only when its value is non-empty, except x-sdk-version, which is set
 * whenever a context exists. A null context yields an empty map.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.IBizParam;
import com.didi.didipay.pay.IDidiPayInitService;
import com.didi.didipay.pay.service.PayContextProvider;
import com.didi.didipay.pay.service.ServiceLocator;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.valrelin.function.log.PayLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonParamsProvider {
    /**
     * These statics are filled lazily and reused across calls, so a successful lookup is done only
     * once per process unless it is later overwritten.
     */
    private static IDidiPayInitService initService;
    private static PayContextProvider serviceHolder;
    private static IBizParam bizParam;
    public static Map<String, String> getHeaders() {
        return buildHeaders(getContext());
    }

    /**
     * While no provider has been found, the lookup is retried on each call. With none available
     * this returns null, and getHeaders then returns an empty map.
     */
    private static Context getContext() {
        if (null == serviceHolder) {
            serviceHolder = ServiceLocator.getPayContextProvider();
        }
        if (null == serviceHolder) {
            return null;
        }
        return serviceHolder.getContext();
    }

    private static Map<String, String> getBizExtras() {
        if (null == serviceHolder) {
            serviceHolder = ServiceLocator.getPayContextProvider();
        }
        if (null == serviceHolder) {
            return null;
        }
        return serviceHolder.getExtInfo2();
    }

    public static Map<String, String> buildHeaders(Context context) {
        // ConcurrentHashMap rejects null values, which is one reason every put below is guarded by
        // an emptiness check.
        Map<String, String> headers = new ConcurrentHashMap<>();
        if (context == null) return headers;
        context = context.getApplicationContext();

        String appCode = WsgSecInfo.packageName(context);
        if (!TextUtils.isEmpty(appCode)) {
            headers.put("x-app-name", appCode);
        }
        String oid = Omega.getOmegaId();
        if (!TextUtils.isEmpty(oid)) {
            headers.put("x-oid", oid);
        }
        String deviceName = WsgSecInfo.model(context);
        if (!TextUtils.isEmpty(deviceName)) {
            headers.put("x-model", deviceName);
        }
        String osVersion = WsgSecInfo.osVersion(context);
        if (!TextUtils.isEmpty(osVersion)) {
            headers.put("x-os-version", osVersion);
        }
        String osType = WsgSecInfo.osType(context);
        if (!TextUtils.isEmpty(osType)) {
            headers.put("x-os-type", osType);
        }
        String appVersion = WsgSecInfo.appVersionName(context);
        if (!TextUtils.isEmpty(appVersion)) {
            headers.put("x-app-version", appVersion);
        }
        // ddfp
        String ddfp = AppInfoUtils.getSafeDeviceId(context);
        if (!TextUtils.isEmpty(ddfp)) {
            headers.put("x-ddfp", ddfp);
        }
        // oaid
        String oaid = getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            headers.put("x-oaid", oaid);
        }
        //sdkversion
        headers.put("x-sdk-version", "0.8.0");
        // cityId
        String cityId = getCityId();
        if (!TextUtils.isEmpty(cityId)) {
            headers.put("x-city-id", cityId);
        }

        // The host's extras map supplies utmSource, utmMedium, utmCampaign, utmContent and
        // channelId, each copied to its x- header only when non-empty. A null map skips them all.
        Map<String, String> sysmap = getBizExtras();
        if (sysmap != null) {
            if (!TextUtils.isEmpty(sysmap.get("utmSource"))) {
                headers.put("x-utm-source", sysmap.get("utmSource"));
            }
            if (!TextUtils.isEmpty(sysmap.get("utmMedium"))) {
                headers.put("x-utm-medium", sysmap.get("utmMedium"));
            }
            if (!TextUtils.isEmpty(sysmap.get("utmCampaign"))) {
                headers.put("x-utm-campaign", sysmap.get("utmCampaign"));
            }
            if (!TextUtils.isEmpty(sysmap.get("utmContent"))) {
                headers.put("x-utm-content", sysmap.get("utmContent"));
            }
            if (!TextUtils.isEmpty(sysmap.get("channelId"))) {
                headers.put("x-channel-id", sysmap.get("channelId"));
            }
        }
        return headers;
    }

    /**
     * City id order: the cached bizParam, then the cached initService, then an IBizParam loaded
     * via ServiceLoader, then an IDidiPayInitService loaded via ServiceLoader; the first non-empty value wins.
     */
    private static String getCityId() {
        String cityId = null;
        //1.从原生注册拿cityid
        if (bizParam != null && !TextUtils.isEmpty(bizParam.cityId())) {
            cityId = bizParam.cityId();
        } else if (initService != null && initService.getBizParam() != null
                && !TextUtils.isEmpty(initService.getBizParam().cityId())) {
            cityId = initService.getBizParam().cityId();
        } else {
            try {
                // The loaded service is cached in bizParam; an empty city id falls through to the
                // init service.
                bizParam = ServiceLoader.load(IBizParam.class).get();
                // bizParam is overwritten even when the loader yields null, which clears the
                // cached instance.
                if (bizParam != null) {
                    cityId = bizParam.cityId();
                }
            } catch (Exception e) {
                PayLogger.logError("DidiPayRiskUtil", "getRiskParams", "ServiceLoader.load(IBizParam.class) exception, msg=" + e.getMessage());
            }
        }
        if (!TextUtils.isEmpty(cityId)) {
            return cityId;
        }

        //2.从新接口拿cityid
        try {
            // Reached whenever the first step found no city id. initService is reloaded and
            // replaced each time, and a null biz param leaves cityId as it was, possibly an empty
            // string.
            initService = ServiceLoader.load(IDidiPayInitService.class).get();
            if (initService != null) {
                if (initService.getBizParam() != null) {
                    cityId = initService.getBizParam().cityId();
                }
            }
        } catch (Exception e) {
            PayLogger.logError("DidiPayRiskUtil", "getRiskParams", "ServiceLoader.load(IDidiPayInitService.class) exception, msg=" + e.getMessage());
        }
        return cityId;
    }

    /**
     * Any exception from Omega is printed and null is returned, so the x-oaid header is simply
     * left out.
     */
    private static String getOaid() {
        try {
            return Omega.getOAID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
