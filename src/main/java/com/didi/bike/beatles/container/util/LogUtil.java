/*
 * Sends Beatles-tagged messages at four levels to either Android's Log or the host's log service.
 * When Beatles.sConfig is not yet set, or reports debug, output goes to logcat. Otherwise it goes
 * through AmmoxTechService's log service.
 */
package com.didi.bike.beatles.container.util;

import android.util.Log;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.beatles.container.Beatles;

public class LogUtil {

    /**
     * One tag is shared by both outputs.
     */
    private static final String TAG = "Beatles";

    public static void i(String msg) {
        if (Beatles.sConfig == null || Beatles.sConfig.isDebug()) {
            Log.i(TAG, msg);
        } else {
            AmmoxTechService.getLogService().logi(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (Beatles.sConfig == null || Beatles.sConfig.isDebug()) {
            Log.d(TAG, msg);
        } else {
            AmmoxTechService.getLogService().logd(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (Beatles.sConfig == null || Beatles.sConfig.isDebug()) {
            Log.e(TAG, msg);
        } else {
            AmmoxTechService.getLogService().loge(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (Beatles.sConfig == null || Beatles.sConfig.isDebug()) {
            Log.w(TAG, msg);
        } else {
            AmmoxTechService.getLogService().logw(TAG, msg);
        }
    }
}
