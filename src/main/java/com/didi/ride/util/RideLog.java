package com.didi.ride.util;

import com.didi.bike.ammox.tech.AmmoxTechService;

/**
 * Ride logging through the log service; the one-argument forms log under the "RideLog" tag.
 */
public class RideLog {

    private static final String TAG = "RideLog";

    private RideLog() {
    }

    public static void log(String msg) {
        AmmoxTechService.getLogService().logi(TAG, msg);
    }

    public static void log(String tag, String msg) {
        AmmoxTechService.getLogService().logi(tag, msg);
    }

    public static void logMessage(String msg) {
        log(msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void i(String msg) {
        AmmoxTechService.getLogService().logi(TAG, msg);
    }

    public static void i(String tag, String msg) {
        AmmoxTechService.getLogService().logi(tag, msg);
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void d(String msg) {
        AmmoxTechService.getLogService().logd(TAG, msg);
    }

    public static void d(String tag, String msg) {
        AmmoxTechService.getLogService().logd(tag, msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void trace(String msg) {
        d(msg);
    }

    public static void warn(String msg) {
        AmmoxTechService.getLogService().logw(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        AmmoxTechService.getLogService().logw(tag, msg);
    }

    public static void e(String msg) {
        AmmoxTechService.getLogService().loge(TAG, msg);
    }

    public static void e(String tag, String msg) {
        AmmoxTechService.getLogService().loge(tag, msg);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String msg) {
        e(msg);
    }
}
