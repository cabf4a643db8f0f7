/*
 * Logging helpers in two families: d, i and e forward to the Ammox log service, while logI and
 * logE write straight to android.util.Log. The single-argument versions use the OneBike tag.
 */
package com.didi.ride.util;

import android.util.Log;

import com.didi.bike.ammox.tech.AmmoxTechService;

public class LogUtils {

    /**
     * The private constructor prevents instantiation.
     */
    private LogUtils() {

    }

    private static final String TAG = "OneBike";

    public static void d(String msg) {
        AmmoxTechService.getLogService().logd(TAG, msg);
    }

    public static void d(String tag,String msg) {
        AmmoxTechService.getLogService().logd(tag, msg);
    }

    public static void i(String msg) {
        AmmoxTechService.getLogService().logi(TAG, msg);
    }

    public static void logI(String msg) {
        logI(TAG, msg);
    }

    /**
     * Bypasses the log service, so the output goes only to the Android system log.
     */
    public static void logI(String tag, String msg) {
        Log.i(tag,msg);
    }

    public static void logE(String msg){
        logE(TAG, msg);
    }

    public static void logE(String tag, String msg) {
        Log.e(tag,msg);
    }

    public static void e(String msg) {
        AmmoxTechService.getLogService().loge(TAG, msg);
    }

    public static void e(String tag,String msg) {
        AmmoxTechService.getLogService().loge(tag, msg);
    }
}
