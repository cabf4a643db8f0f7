/*
 * Static logging facade that resolves a LogService once, when the class initializes, and forwards
 * every call to it. If the service manager returns null, a no-op implementation is installed, so
 * the helpers need no null check. info and error only delegate to i and e.
 */
package com.didi.bike.services.helper;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.log.LogService;

public class LogHelper {

    private static LogService logService;

    static {
        // Passes null as the first argument. The lookup runs only in this static block, so a
        // LogService registered after the class loads is never picked up.
        logService = ServiceManager.getInstance().getService(null, LogService.class);
        if (logService == null) {
            // Every override is empty, so logging, file logging, tracing, and event and error
            // recording are all silently dropped.
            logService = new LogService() {
                @Override
                public void logi(String tag, String msg) {

                }

                @Override
                public void logd(String tag, String msg) {

                }

                @Override
                public void logw(String tag, String msg) {

                }

                @Override
                public void loge(String tag, String msg) {

                }

                @Override
                public void logw(String tag, String msg, Throwable throwable) {

                }

                @Override
                public void loge(String tag, String msg, Throwable throwable) {

                }

                @Override
                public void logFile(String tag, String log) {

                }

                @Override
                public void traceLog(String order) {

                }

                @Override
                public void attachContext(Context context) {

                }

                @Override
                public void recordEvent(String event, String value) {

                }

                @Override
                public void recordError(String errno, String errmsg) {

                }
            };
        }
    }

    /**
     * Each helper is a one-line delegate. If no service was found at class load, these calls are
     * discarded for the life of the process.
     */
    public static void i(String tag, String msg) {
        logService.logi(tag, msg);

    }

    public static void d(String tag, String msg) {
        logService.logd(tag, msg);

    }

    public static void w(String tag, String msg) {
        logService.logw(tag, msg);

    }

    public static void e(String tag, String msg) {
        logService.loge(tag, msg);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        logService.logw(tag, msg, throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        logService.loge(tag, msg, throwable);
    }

    public static void logFile(String tag, String log) {
        logService.logFile(tag, log);
    }

    public static void traceLog(String order) {
        logService.traceLog(order);
    }

    /**
     * i and e under the names some callers use.
     */
    public static void info(String tag, String msg) {
        // Goes through i rather than logService directly, so both names share one path.
        i(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
