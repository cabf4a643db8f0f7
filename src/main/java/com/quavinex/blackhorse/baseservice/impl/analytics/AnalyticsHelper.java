/*
 * Static entry point for tracking events. It looks up the EventTracker service through
 * ServiceManager, adds the LoginService user id and fixed app attributes (appid, app_name,
 * os_type) to the parameter map, then hands the map to the tracker. EventBuilder collects values
 * into a fresh map, and its send goes through trackEvent on the same path.
 */
package com.quavinex.blackhorse.baseservice.impl.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.tracker.EventTracker;
import com.didichuxing.security.safecollector.AppInfoUtil;
import com.quavinex.blackhorse.baseservice.account.LoginService;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    public static void trackEvent(Context context, String eventId, Map<String, Object> params) {
        trackEventOptionalUid(context, eventId, params, true);
    }

    /**
     * Drops the event silently when the context is null or no EventTracker is registered. The
     * caller's map is written into, so it must be mutable; a null map is replaced by a new HashMap
     * before any put.
     */
    public static void trackEventOptionalUid(Context context, String eventId,
                                             Map<String, Object> params, boolean enableReportUid) {
        if (context == null) {
            return;
        }
        EventTracker tracker = ServiceManager.getInstance().getService(context, EventTracker.class);

        if (tracker == null) {
            return;
        }

        // The uid is added only when enableReportUid is true and a LoginService is found.
        // trackEvent always passes true.
        if (enableReportUid) {
            LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);
            if (loginService != null) {
                if (params == null) {
                    params = new HashMap<>();
                }
                params.put("uid", loginService.getUid());
            }
        }

        if (params == null) {
            params = new HashMap<>();
        }
        params.put("appid", 7);

        params.put("app_name", AppInfoUtil.getAppName(context));
        params.put("os_type", "android");
        tracker.track(eventId, params);
    }

    public static EventBuilder newEventBuilder(String identifier) {
        return new EventBuilder(identifier);
    }

    public static class EventBuilder {
        Map<String, Object> params;
        String eventName;


        EventBuilder(String identifier) {
            params = new HashMap<>();
            eventName = identifier;
        }

        /**
         * Values are stored as strings: putInt("count", 3) stores "3", and a null value becomes
         * the text "null" through String.valueOf.
         */
        public EventBuilder putString(String key, String value) {
            params.put(key, String.valueOf(value));
            return this;
        }


        public EventBuilder putInt(String key, int value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public void send(Context context) {
            // A null or empty event name sends nothing.
            if (!TextUtils.isEmpty(eventName)) {
                AnalyticsHelper.trackEvent(context, eventName, params);
            }
        }
    }
}
