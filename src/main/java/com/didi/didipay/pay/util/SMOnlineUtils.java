/*
 * Stores the cipher usage mode as a string in the native cache under SM_STATUS_KEY and reads it
 * back on every query.
 */
package com.didi.didipay.pay.util;

import com.didi.sdk.util.CacheSharedPreferences;

/**
 * 标记国密的使用状态：线上、测试或不使用
 */
public class SMOnlineUtils {

    public static final String SM_STATUS_ONLINE = "0";

    public static final String SM_STATUS_TEST = "1";

    public static final String SM_STATUS_NO = "2";

    public static final String SM_STATUS_KEY = "SM_STATUS_KEY";

    private static String getOnlineStatus() {
        return CacheSharedPreferences.getInstance().getNativeCache(SM_STATUS_KEY);
    }

    /**
     * Online is the fallback: any stored value other than "1" or "2" counts as online, not only
     * "0".
     */
    public static boolean isSMOnline() {
        return !isSMTest() && !isSMNo();
    }

    public static boolean isSMTest() {
        return getOnlineStatus().equals(SM_STATUS_TEST);
    }

    public static boolean isSMNo() {
        return getOnlineStatus().equals(SM_STATUS_NO);
    }

    public static void setOnlineStatus(String status) {
        CacheSharedPreferences.getInstance().setNativeCache(SM_STATUS_KEY, status);
    }
}
