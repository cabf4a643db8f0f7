package com.didi.didipay.pay.util;

import com.didi.sdk.util.CacheSharedPreferences;

public class SmStatusHelper {

    /**
     * Assumes the cache returns a non-null value. A null would make equals throw in the checks
     * below.
     */
    private static String getSmStatus() {
        return CacheSharedPreferences.getInstance().getNativeCache("SM_STATUS_KEY");
    }

    // 状态既不是1也不是2
    public static boolean isSmDisabled() {
        // True for any stored value other than "1" or "2", including an empty one.
        return !isSmStatusOn() && !isSmStatusTwo();
    }

    // 状态为1
    public static boolean isSmStatusOn() {
        return getSmStatus().equals("1");
    }

    // 状态为2,关闭网络安全方案
    public static boolean isSmStatusTwo() {
        return getSmStatus().equals("2");
    }

}
