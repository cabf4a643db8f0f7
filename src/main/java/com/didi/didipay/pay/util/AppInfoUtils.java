/*
 * Static helpers that read the user id and phone from the login SDK, the device id and app version
 * from the safe collector, serialise maps to JSON and detect HarmonyOS through reflection.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.security.safecollector.AppInfoUtil;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 工具类
 */
public class AppInfoUtils {

    public static String toJsonString(Map map) {
        Gson gson = new Gson();
        // A null map is serialised as a new empty map, giving "{}" instead of Gson's "null".
        if (map == null) {
            map=new HashMap();
            return gson.toJson(map);
        }
        return gson.toJson(map);
    }

    public static boolean isHarmonyOs() {
        try {
            // Any failure, such as the class not existing on the device, lands in the catch and
            // returns false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildExClass.getMethod("getOsBrand");
            ClassLoader classLoader = buildExClass.getClassLoader();

            //print classLoader
            System.out.println("classLoader: " + classLoader);
            // Accepts the class only from a non-null loader that has no parent, so a copy of the
            // class loaded through an app's own loader, which has a parent, is rejected.
            if (classLoader == null || classLoader.getParent() != null) {
                return false;
            }

            // The method is static, so the receiver passed to invoke is ignored; only the exact
            // lowercase brand "harmony" counts.
            return "harmony".equals(getOsBrand.invoke(buildExClass));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getUserId() {
        // A null or empty uid becomes "".
        return TextUtils.isEmpty(LoginManager.getUserInfo().getUid()) ? "" : LoginManager.getUserInfo().getUid();
    }

    public static String getPhone() {
        // A null or empty phone becomes "".
        String phone = OneLoginFacade.getStore().getPhone();
        return TextUtils.isEmpty(phone) ? "" : phone;
    }

    public static String getSafeDeviceId(Context ctx) {
        return AppInfoUtil.getDeviceId(ctx);
    }

    public static String getAppVersion(Context ctx) {
        return AppInfoUtil.getAppVersion(ctx);
    }

    public static HashMap<String, Object> getSdkInfo() {
        HashMap<String, Object> sdkInfo = new HashMap<>();
        // A new map on each call, so a caller adding keys does not affect other callers.
        sdkInfo.put("sdk_version", "0.8.0");
        return sdkInfo;
    }
}
