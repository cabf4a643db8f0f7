package com.didi.ride.util;

import android.content.Context;

/**
 * 有关App信息的工具类
 */
public class AppInfoUtil {

    private AppInfoUtil() {
    }

    /**
     * 获取App渠道
     *
     * @param context 上下文
     */
    public static String getAppChannel(Context context) {
        // The app's package name, as its callers use it (package: links, file provider authorities).
        return com.didichuxing.security.safecollector.AppInfoUtil.getAppChannel(context);
    }
}
