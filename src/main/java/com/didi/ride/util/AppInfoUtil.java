/*
 * Returns the app channel by handing the context to DeviceInfoUtils.getSafeCarrier; the private
 * constructor blocks instances.
 */
package com.didi.ride.util;

import android.content.Context;

import com.didi.bike.utils.DeviceInfoUtils;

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
        return DeviceInfoUtils.getSafeCarrier(context);
    }
}
