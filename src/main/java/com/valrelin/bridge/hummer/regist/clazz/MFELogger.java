package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.utils.ServiceLoaderUtil;
import com.valrelin.service.LogService;

import java.util.Map;

/**
 * Static JS logging methods backed by one lazily loaded LogService, one level each: trace, debug,
 * info, warn and error go to the service's event, page view, error, timing and action logs, whose
 * levels the log service gives in that order. Nothing is logged while no service can be loaded.
 */
@Component
public class MFELogger {

    private static LogService mLogService;

    private static LogService getService() {
        if (mLogService == null) {
            mLogService = ServiceLoaderUtil.loadService(LogService.class, mLogService);
        }
        return mLogService;
    }

    @JsMethod
    public static void setLogType(int type) {
        LogService service = getService();
        if (service != null) {
            service.setLogLevel(type);
        }
    }

    @JsMethod
    public static void traceEvent(String code, Map<String, Object> params) {
        LogService service = getService();
        if (service != null) {
            service.logEvent(code, params);
        }
    }

    @JsMethod
    public static void debugEvent(String code, Map<String, Object> params) {
        LogService service = getService();
        if (service != null) {
            service.logPageView(code, params);
        }
    }

    @JsMethod
    public static void infoEvent(String code, Map<String, Object> params) {
        LogService service = getService();
        if (service != null) {
            service.logError(code, params);
        }
    }

    @JsMethod
    public static void warnEvent(String code, Map<String, Object> params) {
        LogService service = getService();
        if (service != null) {
            service.logTiming(code, params);
        }
    }

    @JsMethod
    public static void errorEvent(String code, Map<String, Object> params) {
        LogService service = getService();
        if (service != null) {
            service.logAction(code, params);
        }
    }
}
