/*
 * Every public tracking path, including the page, WebView, error and session helpers, ends in
 * trackEvent(Event). That method enriches the event in a fixed order (global attributes, uid, city
 * id, then position), logs it, and hands it to the listeners on the caller's thread. Callbacks and
 * listeners live in static volatile or concurrent fields, so they may be set before or after init
 * and from any thread. init fixes the context, registers the activity listener, readies the omega
 * id and only then calls the init listener.
 */
package com.didichuxing.omega.sdk.init;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.didichuxing.omega.sdk.analysis.TrackListener;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the analytics SDK, whose upload service this build doesn't have: events get the
 * global attributes, go to logcat under "omega" and to the track listeners, and are not sent
 * anywhere. The omega id is a random id kept in the app's preferences. Switches and settings are
 * kept as given.
 */
public final class OmegaSDK {
    private static final String TAG = "omega";
    /**
     * ConcurrentHashMap rejects null keys and values, which is why putGlobalKV drops them instead
     * of storing them.
     */
    private static final Map<String, Object> GLOBAL = new ConcurrentHashMap<>();
    private static final Map<String, Object> SETTINGS = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lets trackEvent iterate while a listener adds or removes itself, and
     * addIfAbsent keeps one listener from being called twice for an event.
     */
    private static final CopyOnWriteArrayList<TrackListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile Context sContext;
    private static volatile String sOmegaId;
    private static volatile OmegaConfig.ILocation sLocation;
    private static volatile OmegaConfig.IGetUid sGetUid;
    private static volatile OmegaConfig.IGetCityId sGetCityId;
    private static volatile OmegaConfig.IInitListener sInitListener;

    /**
     * Names are compared exactly with getClass().getName(), so a subclass of a black-listed page
     * is still tracked.
     */
    private static final Set<String> BLACK_PAGES = ConcurrentHashMap.newKeySet();

    private OmegaSDK() {
    }

    /** Pages (by class name) whose showing and leaving are not tracked. */
    public static void addBlackPage(String pageClassName) {
        if (pageClassName != null) {
            BLACK_PAGES.add(pageClassName);
        }
    }

    /** A page fragment came into view: tracked with its class name, unless it is a black page. */
    public static void fireFragmentResumed(Fragment fragment) {
        trackPage("omg_fragment_resumed", fragment);
    }

    public static void fireFragmentPaused(Fragment fragment) {
        trackPage("omg_fragment_paused", fragment);
    }

    private static void trackPage(String eventId, Fragment fragment) {
        // The runtime class is checked, so a null fragment or a listed class tracks nothing and
        // the resume and pause events stay paired.
        if (fragment == null || BLACK_PAGES.contains(fragment.getClass().getName())) {
            return;
        }
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("page", fragment.getClass().getName());
        trackEvent(eventId, attrs);
    }

    /**
     * Lets the page's script track events: window.OmegaSDK.trackEvent(eventId, attrsJson), the
     * attributes a JSON object (or empty).
     */
    public static void addJsOmegaSDK(WebView webView) {
        if (webView == null) {
            return;
        }
        // The page sees this object under the name OmegaSDK, and only its @JavascriptInterface
        // method can be called from script.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void trackEvent(String eventId, String attrsJson) {
                Map<String, Object> attrs = new HashMap<>();
                // A null or empty string tracks the event with no attributes.
                if (attrsJson != null && !attrsJson.isEmpty()) {
                    try {
                        JSONObject json = new JSONObject(attrsJson);
                        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            // opt keeps each value as parsed, so a nested object arrives as a
                            // JSONObject and a JSON null arrives as JSONObject.NULL rather than
                            // Java null.
                            attrs.put(key, json.opt(key));
                        }
                    } catch (JSONException e) {
                        // Text that is not a JSON object is kept whole under the key attrs, so the
                        // event is still tracked; for example, attrsJson abc gives {attrs=abc}.
                        attrs.put("attrs", attrsJson);
                    }
                }
                // Calls from script arrive on the WebView's bridge thread, not the main thread, so
                // listeners see these events on that thread.
                OmegaSDK.trackEvent(eventId, attrs);
            }
        }, "OmegaSDK");
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // The application context is kept so that an Activity passed in is not held for the life
        // of the process.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sContext instanceof Application) {
            AnalysisActivityListener.register((Application) sContext);
        }
        // Called for its side effect: it reads or creates the persisted id now, before any event
        // needs it.
        getOmegaId();
        OmegaConfig.IS_INIT = true;
        // The listener is read once into a local, so a concurrent setInitListener(null) cannot
        // change it between the check and the call.
        OmegaConfig.IInitListener listener = sInitListener;
        if (listener != null) {
            listener.initFinished();
        }
    }

    /** Told when init has run; at once when it already has. */
    public static void setInitListener(OmegaConfig.IInitListener listener) {
        sInitListener = listener;
        // isInit checks the context, so a listener set after init is called here at once, while
        // one set before init is called by init.
        if (listener != null && isInit()) {
            listener.initFinished();
        }
    }

    public static void setLocation(OmegaConfig.ILocation location) {
        sLocation = location;
    }

    public static void setGetUid(OmegaConfig.IGetUid getUid) {
        sGetUid = getUid;
    }

    public static void setGetCityId(OmegaConfig.IGetCityId getCityId) {
        sGetCityId = getCityId;
    }

    public static boolean isInit() {
        // This goes by the context rather than OmegaConfig.IS_INIT, so it turns true slightly
        // before IS_INIT does inside init.
        return sContext != null;
    }

    public static synchronized String getOmegaId() {
        // In debug mode a non-empty DEBUG_TEMP_OMEGA_ID is returned without replacing the cached
        // or stored id.
        if (OmegaConfig.DEBUG_MODEL && OmegaConfig.DEBUG_TEMP_OMEGA_ID != null && !OmegaConfig.DEBUG_TEMP_OMEGA_ID.isEmpty()) {
            return OmegaConfig.DEBUG_TEMP_OMEGA_ID;
        }
        // Before init there is no context, so nothing is cached and "" is returned; the first call
        // after init fills the cache.
        if (sOmegaId == null && sContext != null) {
            SharedPreferences prefs = sContext.getSharedPreferences("omega_sdk", Context.MODE_PRIVATE);
            String id = prefs.getString("omega_id", null);
            if (id == null) {
                // A random UUID with its dashes removed gives 32 hex characters. apply writes it
                // in the background, and the cache means later calls never read it back.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("omega_id", id).apply();
            }
            sOmegaId = id;
        }
        return sOmegaId == null ? "" : sOmegaId;
    }

    public static void trackEvent(String eventId) {
        trackEvent(new Event(eventId));
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        // The caller's attributes are copied into the event, so later changes to the caller's map
        // do not reach the event.
        Event event = new Event(eventId);
        event.putAllAttrs(attrs);
        trackEvent(event);
    }

    public static void trackEvent(String eventId, String label) {
        trackEvent(eventId, label, null);
    }

    public static void trackEvent(String eventId, String label, Map<String, ?> attrs) {
        Event event = new Event(eventId);
        event.putAllAttrs(attrs);
        // The label is put after the map, so it replaces any label key already in attrs.
        if (label != null) {
            event.putAttr("label", label);
        }
        trackEvent(event);
    }

    public static void trackEvent(Event event) {
        // An event without an id is dropped: it is neither logged nor passed to listeners.
        if (event == null || event.getEventId() == null) {
            return;
        }
        for (Map.Entry<String, Object> global : GLOBAL.entrySet()) {
            // Globals fill only keys the event lacks or maps to null, so the event's own value
            // wins; a global channel=a and an event channel=b keeps b.
            if (event.getAttr(global.getKey()) == null) {
                event.putAttr(global.getKey(), global.getValue());
            }
        }
        OmegaConfig.IGetUid getUid = sGetUid;
        // uid and city_id follow the same rule: the callback is asked only when the event has no
        // value for that key.
        if (getUid != null && event.getAttr("uid") == null) {
            event.putAttr("uid", getUid.getDidiPassengerUid());
        }
        OmegaConfig.IGetCityId getCityId = sGetCityId;
        if (getCityId != null && event.getAttr("city_id") == null) {
            event.putAttr("city_id", getCityId.getCityId());
        }
        OmegaConfig.ILocation location = sLocation;
        // The location callback is asked for every event, and unlike uid and city id its result
        // overwrites any lat and lng already on the event.
        double[] latLng = location == null ? null : location.getLocation();
        // A null array or one with fewer than two entries leaves the event without a position;
        // index 0 is latitude and index 1 is longitude.
        if (latLng != null && latLng.length >= 2) {
            event.putGpsLocation(latLng[0], latLng[1]);
        }
        Log.d(TAG, event.getEventId() + " " + event.getAllAttrs());
        for (TrackListener listener : LISTENERS) {
            // Listeners run in the order they were registered. An exception thrown by one skips
            // the listeners after it and propagates to the caller.
            listener.afterTrackEvent(event);
        }
    }

    public static void trackError(String message, Throwable t) {
        // Errors are ordinary events with the id omg_error, and the stack trace text is added
        // under error only when a Throwable is given.
        Event event = new Event("omg_error");
        event.putAttr("msg", message);
        if (t != null) {
            event.putAttr("error", Log.getStackTraceString(t));
        }
        trackEvent(event);
    }

    public static void putGlobalKV(String key, Object value) {
        // A null key or value is ignored rather than stored, and it does not remove an existing
        // entry; use removeGlobalKV for that.
        if (key != null && value != null) {
            GLOBAL.put(key, value);
        }
    }

    public static void putGlobalNativeAttr(String key, Object value) {
        putGlobalKV(key, value);
    }

    public static void putGlobalAttr(String key, Object value) {
        putGlobalKV(key, value);
    }

    public static void removeGlobalKV(String key) {
        if (key != null) {
            GLOBAL.remove(key);
        }
    }

    public static void removeGlobalNativeAttr(String key) {
        removeGlobalKV(key);
    }

    public static void addTrackListener(TrackListener listener) {
        // addIfAbsent compares with equals, so registering the same listener twice still calls it
        // once per event.
        LISTENERS.addIfAbsent(listener);
    }

    public static void removeTrackListener(TrackListener listener) {
        LISTENERS.remove(listener);
    }

    public static void startSession() {
        trackEvent("omg_session_start");
    }

    public static void stopSession() {
        trackEvent("omg_session_stop");
    }

    private static void set(String name, Object value) {
        // A null value leaves any earlier value for that name in place, and primitive arguments
        // are boxed.
        if (value != null) {
            SETTINGS.put(name, value);
        }
    }

    public static void setDebugModel(boolean debug) {
        set("debug", debug);
    }

    public static void setUploadHost(String host) {
        set("upload_host", host);
    }

    public static void setNetMonitorUploadUrl(String url) {
        set("net_monitor_upload_url", url);
    }

    public static void setNetMonitorInterval(int interval) {
        set("net_monitor_interval", interval);
    }

    public static void setPluginInfo(String info) {
        set("plugin_info", info);
    }

    public static void setTimeOffset(long offset) {
        set("time_offset", offset);
    }

    public static void switchUseHttps(boolean on) {
        set("use_https", on);
    }

    public static void switchEventPersistent(boolean on) {
        set("event_persistent", on);
    }

    public static void switchFullUIAutoEnv(boolean on) {
        set("full_ui_auto_env", on);
    }

    public static void switchFullUIAutoTracker(boolean on) {
        set("full_ui_auto_tracker", on);
    }

    public static void switchH5Hijack(boolean on) {
        set("h5_hijack", on);
    }

    public static void switchPrintTraceLog(boolean on) {
        set("print_trace_log", on);
    }

    public static void switchApmNet(boolean on) {
        set("apm_net", on);
    }

    public static void switchApmUI(boolean on) {
        set("apm_ui", on);
    }

    public static void switchApmUploadNetErrDiag(boolean on) {
        set("apm_upload_net_err_diag", on);
    }

    public static void switchApmUploadNetPerf(boolean on) {
        set("apm_upload_net_perf", on);
    }

    public static void exSwitchBatteryMonitor(boolean on) {
        set("battery_monitor", on);
    }

    public static void exSetLowBatteryThreshold(int threshold) {
        set("low_battery_threshold", threshold);
    }
}
