/*
 * Keeps the application Context in a static field so getDeviceId can pass it to DeviceIdProvider,
 * which means setAppContext has to run before getDeviceId. getSystemInfo forwards to DeviceUtil,
 * and getPlaceholder always returns an empty string.
 */
package com.didi.sdk.appinfo;

import android.content.Context;

import com.didi.device.identity.DeviceIdProvider;
import com.didi.sdk.util.DeviceUtil;

/**
 *
 * 作用：APP相关信息管理类
 *
 */
public class AppInfo2 {


    private static Context appContext;

    private static String cachedKey;
    private static String cachedValue = "";
    private static String sessionId = "";

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static String getDeviceId() {
        return DeviceIdProvider.getDeviceId(appContext);
    }

    public static String getSystemInfo() {
        return DeviceUtil.getSystemInfo();
    }

    public static String getPlaceholder() {
        return "";
    }
}
