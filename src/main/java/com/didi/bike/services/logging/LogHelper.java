/*
 * Static facade over a LogService looked up once through ServiceManager when the class loads. When
 * no implementation is registered it falls back to a do-nothing LogService, so the static methods
 * never hit a null service.
 */
package com.didi.bike.services.logging;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.log.LogService;

public class LogHelper {

    private static LogService logService;
    static {
        // A null context reaches the service's init as null. The lookup runs once, so a LogService
        // registered after this class loads is never used.
        logService = ServiceManager.getInstance().getService(null, LogService.class);
        if (logService == null) {
            // Every method is empty, so events and errors are dropped silently when no LogService
            // is found.
            logService = new LogService() {
                @Override
                public void init(Context context) {
                }

                @Override
                public void recordEvent(String event, String value) {
                }

                @Override
                public void recordError(String errno, String errmsg) {
                }

                @Override
                public void attachContext(Context context) {
                }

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
            };
        }
    }

    public static void recordEvent(String event, String value) {
        logService.recordEvent(event, value);
    }

    public static void report(String errno, String errmsg) {
        logService.recordError(errno, errmsg);
    }

    /**
     * Same as report; both end in recordError on the service.
     */
    public static void recordError(String errno, String errmsg) {
        report(errno, errmsg);
    }

}
