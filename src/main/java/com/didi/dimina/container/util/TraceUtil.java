/*
 * Turns the container's technical events into analytics events. Each method builds a fresh
 * attribute map and passes it with an event id to OmegaSDK.trackEvent. Most methods also stamp the
 * map with the mini program's index. No state is shared between calls.
 */
package com.didi.dimina.container.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The container's technical events, handed to the analytics SDK with the index of the mini
 * program they belong to.
 */
public class TraceUtil {

    private static final String KEY_MINA_INDEX = "mina_index";

    public static void trackReportMiniProgramEvent(int minaIndex, JSONObject event) {
        Map<String, Object> attrs = new HashMap<>();
        if (event != null) {
            Iterator<String> keys = event.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                attrs.put(key, event.opt(key));
            }
        }
        // The index is put after the copied keys, so it overwrites any "mina_index" the event
        // carried.
        attrs.put(KEY_MINA_INDEX, minaIndex);
        // The id comes from "eventId", else "event_id", else the default. An id given as "", such
        // as {"eventId":""}, or a null event yields "" and falls back to the default on the next
        // line. The id keys also stay in attrs.
        String eventId = event == null ? "" : event.optString("eventId", event.optString("event_id", "tech_dimina_report"));
        OmegaSDK.trackEvent(eventId.isEmpty() ? "tech_dimina_report" : eventId, attrs);
    }

    public static void trackEventError(int minaIndex, String name, int code, String message) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(KEY_MINA_INDEX, minaIndex);
        attrs.put("name", name);
        attrs.put("code", code);
        attrs.put("msg", message);
        OmegaSDK.trackEvent("tech_dimina_error", attrs);
    }

    public static void trackWvInterceptorRequestError(int minaIndex, String url, Exception e) {
        // Reported under code -1, with the url and the exception's text joined by a space as the
        // message.
        trackEventError(minaIndex, "WvInterceptorRequestError", -1, url + " " + e);
    }

    public static void traceLoadError(int minaIndex, String pageName, String appId, String errorMsg) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(KEY_MINA_INDEX, minaIndex);
        attrs.put("page", pageName);
        attrs.put("appId", appId);
        attrs.put("msg", errorMsg);
        OmegaSDK.trackEvent("tech_dimina_load_error", attrs);
    }

    public static void traceWebViewCrash(int minaIndex) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(KEY_MINA_INDEX, minaIndex);
        OmegaSDK.trackEvent("tech_dimina_webview_crash", attrs);
    }

    /**
     * Passes the caller's id and map straight through, without the mini program index.
     */
    public static void traceD6WebkitSameLayerRenderEvent(String eventId, Map<String, Object> params) {
        OmegaSDK.trackEvent(eventId, params);
    }

    public static void trackRequestData2(String url, Object headers, String dataType, String data) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("url", url);
        // Headers are kept only as their string form, which is "null" when no headers are given.
        attrs.put("headers", String.valueOf(headers));
        attrs.put("dataType", dataType);
        // Only the payload's length is recorded, never its content; null data records 0.
        attrs.put("length", data == null ? 0 : data.length());
        OmegaSDK.trackEvent("tech_dimina_request_data", attrs);
    }
}
