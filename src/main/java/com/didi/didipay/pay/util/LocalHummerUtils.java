/*
 * Reads and writes two native-cache entries through CacheSharedPreferences: a flag for using a
 * local hummer, stored as the text "true" or "false", and the local host string.
 */
package com.didi.didipay.pay.util;

import com.didi.sdk.util.CacheSharedPreferences;

public class LocalHummerUtils {
    public static final String LOCAL_HOST_KEY = "LOCAL_HOST_KEY";
    public static final String USE_LOCAL_KEY = "USE_LOCAL_KEY";
    /**
     * 是否使用本地hummer
     */
    public static boolean isUserLocal() {
        String local = CacheSharedPreferences.getInstance().getNativeCache(USE_LOCAL_KEY);
        // Any stored value other than exactly "true" counts as false.
        if (local.equals("true")) {
            return true;
        }
        return false;
    }

    /**
     * 设置使用本地的hummer
     */
    public static void setUseLocal(boolean isUseLocal) {
        CacheSharedPreferences.getInstance().setNativeCache(USE_LOCAL_KEY, isUseLocal ? "true" : "false");
    }

    public static String localHost() {
        return CacheSharedPreferences.getInstance().getNativeCache(LOCAL_HOST_KEY);
    }

    public static void seLocalHost(String localHost) {
        CacheSharedPreferences.getInstance().setNativeCache(LOCAL_HOST_KEY, localHost);
    }
}
