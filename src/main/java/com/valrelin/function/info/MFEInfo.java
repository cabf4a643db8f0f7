/*
 * Collects user, app and location details as string-keyed maps. User details come from the login
 * store and are empty when nobody is logged in. App details come from WsgSecInfo, and location is
 * delegated to a service loaded through MFESPIUtil. Null or empty strings are stored as "",
 * because ConcurrentHashMap rejects null values.
 */
package com.valrelin.function.info;

import android.text.TextUtils;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.valrelin.function.util.MFESPIUtil;
import com.valrelin.service.IMFEInfoService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * mfe的信息，如用户信息
 * 定位信息，手机信息都包含
 */

public class MFEInfo {

    /**
     * 获取用户信息
     * 例如 token，uid
     * @return
     */
    public static Map<String, Object> userInfo() {
        Map<String, Object> userInfo = new ConcurrentHashMap<>(2);
        // A logged-out user gets an empty map rather than null.
        if (!OneLoginFacade.getStore().isLoginNow()){
            return userInfo;
        }
        userInfo.put("token", safeString(OneLoginFacade.getStore().getToken()));
        userInfo.put("uid", safeString(OneLoginFacade.getStore().getUid()));
        return userInfo;
    }

    /**
     * 获取app信息
     * @return
     */
    public static Map<String, Object> appInfo() {
        // The capacity of 11 is only a sizing hint; eight entries are put.
        Map<String, Object> appInfo = new ConcurrentHashMap<>(11);
        appInfo.put("appVersion", safeString(WsgSecInfo.appVersionName()));
        appInfo.put("appName", safeString(WsgSecInfo.appName()));
        appInfo.put("packageName", safeString(WsgSecInfo.packageName()));
        // The version code is stored as returned, without going through safeString.
        appInfo.put("appVersionCode", WsgSecInfo.appVersionCode());
        appInfo.put("osVersion",  safeString(WsgSecInfo.osVersion()));
        appInfo.put("model", safeString(WsgSecInfo.model()));
        appInfo.put("brand", safeString(WsgSecInfo.brand()));
        appInfo.put("networkType",  safeString(WsgSecInfo.networkType()));
        return appInfo;
    }

    /**
     * 位置信息
     * @return
     */
    public static Map<String, Object> location() {
        return  MFESPIUtil.load(IMFEInfoService.class,null).getLocationInfo();
    }


    private static String safeString(String str){
        // Turns both null and "" into "", so put never receives a null value.
        return TextUtils.isEmpty(str) ? "" : str ;
    }
}
