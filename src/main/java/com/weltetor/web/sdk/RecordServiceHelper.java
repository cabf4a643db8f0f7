/*
 * Static helpers that pass calls to the record service held by DiminaWebSDK. Each tracking method
 * returns without doing anything when no service is set, so callers can track events before one is
 * configured.
 */
package com.weltetor.web.sdk;

import com.weltetor.web.bean.PluginData;
import com.weltetor.web.service.RecordService;

import java.util.Map;

public class RecordServiceHelper {

    public static void trackEvent(String eventId, Map<String, Object> attrs) {
        if (DiminaWebSDK.getRecordService() == null) {
            return;
        }
        DiminaWebSDK.getRecordService().trackEvent(eventId, attrs);
    }

    public static void trackEvent(String eventId) {
        if (DiminaWebSDK.getRecordService() == null) {
            return;
        }
        DiminaWebSDK.getRecordService().trackEvent(eventId);
    }

    /**
     * The overloads differ only in payload: an attribute map, nothing, or plugin data; trackError
     * carries a throwable.
     */
    public static void trackEvent(String eventId, PluginData pluginData) {
        if (DiminaWebSDK.getRecordService() == null) {
            return;
        }
        DiminaWebSDK.getRecordService().trackEvent(eventId, pluginData);
    }

    public static void trackError(String eventId, Throwable throwable) {
        if (DiminaWebSDK.getRecordService() == null) {
            return;
        }
        DiminaWebSDK.getRecordService().trackError(eventId, throwable);
    }

    /**
     * Can return null; unlike the tracking methods, it does no null check.
     */
    public static RecordService getRecordService() {
        return DiminaWebSDK.getRecordService();
    }
}
