/*
 * Static monitoring entry points for scripts, each forwarding its arguments unchanged to one
 * MonitorService method through getService. trackEvent reports a failure, trackRequest
 * performance, trackError an exception, trackRaven an event, and clearPool starts a trace.
 * GlobalParamInjector also calls trackEvent directly from Java.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.utils.ServiceLoaderUtil;
import com.valrelin.service.MonitorService;

import java.util.Map;

@Component
public class MFETracker {

    private static MonitorService mTrackerService;

    /**
     * Loads only while the field is null, so once it holds a non-null service that instance serves
     * every later call. Unlike the other bridge classes, it stops calling loadService once the
     * field is set.
     */
    private static MonitorService getService() {
        if (mTrackerService == null) {
            mTrackerService = ServiceLoaderUtil.loadService(MonitorService.class, mTrackerService);
        }
        return mTrackerService;
    }

    @JsMethod
    public static void trackEvent(String pageId, String code, Map<String, Object> extData) {
        getService().reportFailure(pageId, code, extData);
    }

    @JsMethod
    public static void trackRequest(String url, String result, String msg, Object params, Object data, long spent, long reqPackage, int reqSize) {
        getService().reportPerformance(url, result, msg, params, data, spent, reqPackage, reqSize);
    }

    @JsMethod
    public static void trackError(String pageId, String code, Exception exception, Map<String, Object> extData) {
        getService().reportException(pageId, code, exception, extData);
    }

    @JsMethod
    public static void trackRaven(String pageId, String code, Map<String, Object> params) {
        getService().reportEvent(pageId, code, params);
    }

    @JsMethod
    public static void clearPool(String code) {
        getService().startTrace(code);
    }
}
