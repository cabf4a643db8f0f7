/*
 * Builds request parameter maps from three sources: the token and uid from p.b(), app and device
 * fields from WsgSecInfo, and data from a DataProvider service loaded through ServiceLoaderUtil.
 * Strings pass through nullToEmpty, so a null or empty value is stored as "".
 */
package com.valrelin.function.params;

import android.text.TextUtils;

import com.didi.unifylogin.api.p;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.valrelin.function.utils.ServiceLoaderUtil;
import com.valrelin.service.DataProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonParams {

    public static Map<String, Object> getLoginParams() {
        Map<String, Object> map = new ConcurrentHashMap<>(2);
        // When p.b().a() returns false, the map is returned empty, with no token or uid.
        if (!p.b().a()) {
            return map;
        }
        map.put("token", nullToEmpty(p.b().c()));
        map.put("uid", nullToEmpty(p.b().d()));

        return map;
    }

    public static Map<String, Object> getAppParams() {
        // ConcurrentHashMap rejects null values, which is why each string goes through nullToEmpty
        // first. appVersionCode is stored as returned.
        Map<String, Object> map = new ConcurrentHashMap<>(11);
        map.put("appVersion", nullToEmpty(WsgSecInfo.appVersionName()));
        map.put("appName", nullToEmpty(WsgSecInfo.appName()));
        map.put("packageName", nullToEmpty(WsgSecInfo.packageName()));
        map.put("appVersionCode", WsgSecInfo.appVersionCode());
        map.put("osVersion", nullToEmpty(WsgSecInfo.osVersion()));
        map.put("model", nullToEmpty(WsgSecInfo.model()));
        map.put("brand", nullToEmpty(WsgSecInfo.brand()));
        map.put("networkType", nullToEmpty(WsgSecInfo.networkType()));
        return  map;
    }

    public static Map<String, Object> getServiceParams() {
        // The map comes straight from the loaded DataProvider's getData.
        return ServiceLoaderUtil.loadService(DataProvider.class, null).getData();
    }

    private static String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
