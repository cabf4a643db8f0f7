/*
 * Sends analytics events to Omega, Raven or both, and sends request timings and errors to Raven.
 * Every public entry first runs ensureInit. ensureInit starts Raven if needed and rewrites the
 * Raven config under channel "1320" whenever isDisabledByConfig finds it empty or holding a
 * different "p" value. dispatch picks the destination from the requested TrackType. The
 * "not_track_omega" and "not_track_raven" map flags can override that choice before anything is
 * sent.
 */
package com.valrelin.function.utils;

import android.text.TextUtils;

import com.didi.raven.RavenSdk;
import com.didi.sdk.fastframe.util.CollectionUtils;
import com.didi.unifylogin.api.p;
import com.didichuxing.omega.sdk.Omega;
import com.valrelin.function.AppContext;
import com.valrelin.function.enums.TrackType;
import com.valrelin.function.tracking.OmegaTracker;
import com.valrelin.function.tracking.RavenTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * description : 事件跟踪 - Raven
 **/
public class EventTracker {

    private static final String DEV_TAG = "1320";

    /**
     * Runs on every tracking call, so the config check is repeated each time rather than done
     * once.
     */
    private static void ensureInit() {
        if (!RavenTracker.isInit()) {
            RavenTracker.init(AppContext.getApplication());
        }

        if (isDisabledByConfig(DEV_TAG)) {
            syncConfig();
        }
    }

    /**
     * Returns true when the channel's config is empty, or when its "p" entry, read through
     * String.valueOf, differs from p.b().b(). A missing "p" becomes the string "null". Any
     * exception yields false, which makes ensureInit skip syncConfig.
     */
    public static boolean isDisabledByConfig(String channel) {
        try {
            Map<String, Object> config = RavenSdk.getInstance().getConfig(channel);
            if (CollectionUtils.isEmpty(config)) {
                return true;
            } else {
                String product = String.valueOf(config.get("p"));
                return !TextUtils.equals(product, p.b().b());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Rebuilds the config from the fixed aid, the Omega id and p.b().b(), storing "unKnow" in
     * place of an empty value. A stored "unKnow" never equals an empty p.b().b(), so in that case
     * isDisabledByConfig stays true and syncConfig reruns on each call.
     */
    private static void syncConfig() {
        Map<String, String> config = new HashMap<>();
        config.put("aid", "1320");
        String product = p.b().b();
        product = TextUtils.isEmpty(product) ? "unKnow" : product;
        config.put("p", product);
        config.put("oid", Omega.getOmegaId());
        RavenSdk.getInstance().setConfig(DEV_TAG, config);
    }

    public static void trackRaven(String pageName, String event, Map<String, Object> map) {
        dispatch(pageName, event, null, map, TrackType.TRACK_RAVEN);
    }

    /**
     * Sends to both trackers with no params, so neither skip flag can apply.
     */
    public static void track(String pageName, String event) {
        dispatch(pageName, event, null, null, TrackType.TRACK_ALL);
    }

    public static void trackAll(String pageName, String event, Map<String, Object> map) {
        dispatch(pageName, event, null, map, TrackType.TRACK_ALL);
    }

    private static void dispatch(String pageName, String event, String label, Map<String, Object> newMap, TrackType type) {

        if (TextUtils.isEmpty(event)) {
            return;
        }

        // A flag is set only when the map holds the key and its value prints as "true", so Boolean
        // true and the string "true" both count.
        boolean notTrackOmega = !CollectionUtils.isEmpty(newMap)
                && newMap.containsKey("not_track_omega")
                && "true".equals(String.valueOf(newMap.get("not_track_omega")));
        boolean notTrackRaven = !CollectionUtils.isEmpty(newMap)
                && newMap.containsKey("not_track_raven")
                && "true".equals(String.valueOf(newMap.get("not_track_raven")));
        // not_track_omega is checked first, so with both flags set the event still goes to Raven
        // alone. The flags override an explicit type too: trackRaven with not_track_raven set
        // sends to Omega only.
        if (notTrackOmega) {
            type = TrackType.TRACK_RAVEN;
        } else if (notTrackRaven) {
            type = TrackType.TRACK_OMEGE;
        }

        // Runs only after the empty-event check, so dropped events never start Raven.
        ensureInit();

        if (type == TrackType.TRACK_OMEGE) {
            OmegaTracker.trackEvent(event, label, newMap);
        } else if (type == TrackType.TRACK_RAVEN) {
            RavenTracker.trackEvent(pageName, event, newMap);
        } else {
            OmegaTracker.trackEvent(event, label, newMap);
            RavenTracker.trackEvent(pageName, event, newMap);
        }
    }


    public static void trackRequest(String pageName, String url, String name, Object param, Object result, long startTime, long endTime, int resultCode) {
        ensureInit();
        RavenTracker.trackRequest(pageName, url, name, param, result, startTime, endTime, resultCode);
    }

    public static void trackError(String pageName, String eventName, Exception e, Map<String, Object> params) {
        ensureInit();
        RavenTracker.trackError(pageName, eventName, e, params);
    }

    /**
     * Runs ensureInit first, like the tracking calls, before clearing RavenSdk's pool for the key.
     */
    public static void clearPool(String key) {
        ensureInit();
        RavenSdk.getInstance().clearPool(key);
    }
}
