package com.valrelin.function.params;

import android.text.TextUtils;

import com.didi.unifylogin.api.p;
import com.didichuxing.security.safecollector.j;
import com.valrelin.function.utils.ServiceLoaderUtil;
import com.valrelin.service.DataProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonParams {

    /**
     * Returns an empty map when not logged in; otherwise token and uid are present, never null.
     */
    public static Map<String, Object> getLoginParams() {
        Map<String, Object> map = new ConcurrentHashMap<>(2);
        if (!p.b().a()) {
            return map;
        }
        map.put("token", nullToEmpty(p.b().c()));
        map.put("uid", nullToEmpty(p.b().d()));

        return map;
    }

    public static Map<String, Object> getAppParams() {
        // Values are never null because ConcurrentHashMap rejects null; string fields go through
        // nullToEmpty, appVersionCode is boxed.
        Map<String, Object> map = new ConcurrentHashMap<>(11);
        map.put("appVersion", nullToEmpty(j.d()));
        map.put("appName", nullToEmpty(j.a()));
        map.put("packageName", nullToEmpty(j.b()));
        map.put("appVersionCode", j.c());
        map.put("osVersion", nullToEmpty(j.e()));
        map.put("model", nullToEmpty(j.f()));
        map.put("brand", nullToEmpty(j.g()));
        map.put("networkType", nullToEmpty(j.s()));
        return  map;
    }

    public static Map<String, Object> getServiceParams() {
        // Depends on a DataProvider implementation being registered; no null check is made on the
        // result of load.
        return ServiceLoaderUtil.loadService(DataProvider.class, null).getData();
    }

    private static String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
