/*
 * Forwards MonitorService reports to EventTracker, one tracker method per report kind: reportEvent
 * goes to trackRaven, reportFailure to trackAll, reportPerformance to trackRequest and
 * reportException to trackError. trackEvent is not part of the interface; MfeNetworkService loads
 * this service and calls it when a request map fails to parse.
 */
package com.valrelin.adapter.psnger.service.impl;

import com.valrelin.function.utils.EventTracker;
import com.valrelin.service.MonitorService;

import java.util.Map;

/**
 * - Function: 代理埋点上报功能
 */
@com.didichuxing.foundation.spi.annotation.ServiceProvider
public class MfeTrackingService implements MonitorService {

    @Override
    public void reportEvent(String appId, String eventName, Map<String, Object> jsParams) {
        EventTracker.trackRaven(appId, eventName, jsParams);
    }

    /**
     * Takes only an id and an event name, with no parameter map.
     */
    public void trackEvent(String appId, String eventName) {
        EventTracker.track(appId, eventName);
    }

    @Override
    public void reportFailure(String appId, String eventName, Map<String, Object> jsParams) {
        EventTracker.trackAll(appId, eventName, jsParams);
    }

    @Override
    public void reportPerformance(String bundleId, String serviceName, String moduleName, Object moduleVer, Object cellVer, long bundlePackageSize, long bundleLoadTime, int bundleLoadStatus) {
        EventTracker.trackRequest(bundleId, serviceName, moduleName, moduleVer, cellVer, bundlePackageSize, bundleLoadTime, bundleLoadStatus);
    }

    @Override
    public void reportException(String bundleId, String serviceName, Exception exception, Map<String, Object> extra) {
        EventTracker.trackError(bundleId, serviceName, exception, extra);
    }

    /**
     * Starting a trace clears the tracker's pool for that trace id.
     */
    @Override
    public void startTrace(String traceId) {
        EventTracker.clearPool(traceId);
    }
}
