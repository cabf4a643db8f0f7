/*
 * Forwards analytics events to the Logger held by WebCoreManager, and drops each event silently
 * while init has set no reporter. The three methods map to logEvent with parameters, logInfo and
 * logError.
 */
package com.weltetor.web.core;

import java.util.Map;

/**
 * 描述:方便使用埋点
 */
public class Analytics {

    public static void reportWithParams(String eventId, Map<String, Object> params) {
        if (WebCoreManager.getReporter() == null) {
            return;
        }
        WebCoreManager.getReporter().logEvent(eventId, params);
    }

    public static void report(String eventId) {
        if (WebCoreManager.getReporter() == null) {
            return;
        }
        WebCoreManager.getReporter().logInfo(eventId);
    }

    public static void reportError(String eventId, Throwable e) {
        if (WebCoreManager.getReporter() == null) {
            return;
        }
        WebCoreManager.getReporter().logError(eventId,e);
    }
}
