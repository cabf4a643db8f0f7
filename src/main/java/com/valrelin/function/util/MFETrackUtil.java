/*
 * Sends tracking events to Omega, to Raven, or to both. Every public method funnels into
 * trackEvent, trackRequest, trackError or clearPool, and each of these first calls initRaven. That
 * initializes the Raven SDK once and rewrites its config for RAVEN_ID whenever the stored phone
 * differs from the logged-in phone. Callers can turn off one channel per event by putting the
 * string "true" under not_track_omega or not_track_raven in the params.
 */
package com.valrelin.function.util;

import android.text.TextUtils;

import com.didi.raven.RavenSdk;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.Omega;
import com.valrelin.function.AppContext;
import com.valrelin.function.enums.TrackType;
import com.valrelin.function.trance.OmegaUtils;
import com.valrelin.function.trance.RavenUtils;

import java.util.HashMap;
import java.util.Map;

public class MFETrackUtil {
    /**
     * Stored as the phone in the Raven config when no phone is available.
     */
    public static final String UNKNOWN_VALUE = "unKnow";
    public static final String NOT_TRACK_OMEGA = "not_track_omega";
    public static final String NOT_TRACK_RAVEN = "not_track_raven";

    /**
     * The only Raven id whose config initRaven checks and sets. Events themselves are sent under
     * the aId each caller passes.
     */
    private static final String RAVEN_ID = "1320";

    private static void initRaven() {
        if (!RavenUtils.isInit()) {
            RavenUtils.init(AppContext.getApplication());
        }
        if (isChangeUser(RAVEN_ID)) {
            setRavenConfig();
        }
    }

    /**
     * Returns true when there is no config yet, or when the stored "p" differs from the current
     * phone. It returns false on any exception, so a failure never forces a rewrite. Example: with
     * no phone, the config stores "unKnow", which never equals an empty or null current phone, so
     * the config is rewritten on every call.
     */
    public static boolean isChangeUser(String ravenId) {
        try {
            Map<String, Object> config = RavenSdk.getInstance().getConfig(ravenId);
            if (CollectionUtil.isEmpty(config)) return true;
            // String.valueOf turns a missing "p" into the text "null", which then compares unequal
            // to the phone.
            String raven_p = String.valueOf(config.get("p"));
            String current_p = OneLoginFacade.getStore().getPhone();
            return !TextUtils.equals(raven_p, current_p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void setRavenConfig() {
        Map<String, String> detail = new HashMap<String, String>();
        detail.put("aid", RAVEN_ID);
        String phone = OneLoginFacade.getStore().getPhone();
        detail.put("p", TextUtils.isEmpty(phone) ? UNKNOWN_VALUE : phone);
        detail.put("oid", Omega.getOmegaId());
        RavenSdk.getInstance().setConfig(RAVEN_ID, detail);
    }

    public static void trackOmega(String omegaKey) {
        // Omega-only calls pass "" as the Raven id because the Omega path never reads it.
        trackEvent("", omegaKey, null, null, TrackType.TRACK_OMEGE);
    }

    public static void trackOmega(String omegaKey, String omegaLabel) {
        trackEvent("", omegaKey, omegaLabel, null, TrackType.TRACK_OMEGE);
    }

    /**
     * The single entry lets the caller set one property or one channel flag without building a
     * map.
     */
    public static void trackOmega(String omegaKey, String tag, String paramValue) {
        Map<String, Object> params = new HashMap<>();
        params.put(tag, paramValue);
        trackEvent("", omegaKey, null, params, TrackType.TRACK_OMEGE);
    }

    public static void trackOmega(String omegaKey, Map<String, Object> params) {
        trackEvent("", omegaKey, null, params, TrackType.TRACK_OMEGE);
    }

    public static void trackRaven(String aId, String uid) {
        trackEvent(aId, uid, null, null, TrackType.TRACK_RAVEN);
    }

    public static void trackRaven(String aId, String uid, String tag, String paramValue) {
        Map<String, Object> params = new HashMap<>();
        params.put(tag, paramValue);
        trackEvent(aId, uid, null, params, TrackType.TRACK_RAVEN);
    }

    public static void trackRaven(String aId, String uid, final Map<String, Object> params) {
        trackEvent(aId, uid, null, params, TrackType.TRACK_RAVEN);
    }

    public static void trackAll(String aId, String uid) {
        trackEvent(aId, uid, null, null, TrackType.TRACK_ALL);
    }

    public static void trackAll(String aId, String uid, String omegaLabel) {
        trackEvent(aId, uid, omegaLabel, null, TrackType.TRACK_ALL);
    }

    public static void trackAll(String aId, String uid, String tag, String paramValue) {
        Map<String, Object> params = new HashMap<>();
        params.put(tag, paramValue);
        trackEvent(aId, uid, null, params, TrackType.TRACK_ALL);
    }

    public static void trackAll(String aId, String uid, final Map<String, Object> params) {
        trackEvent(aId, uid, null, params, TrackType.TRACK_ALL);
    }

    /**
     * 埋点方法统计
     *
     * @param aId        Raven 埋点关联 ID
     * @param uId        埋点的事件 ID
     * @param omegaLabel Omega 埋点的 label
     * @param params     埋点参数 Map，可通过 not_track_omega / not_track_raven 为 "true" 跳过对应渠道
     * @param trackType  用于区分 Raven\Omega 的类型
     */
    private static void trackEvent(String aId, String uId, String omegaLabel, Map<String, Object> params,
                                   TrackType trackType) {
        // An empty event id drops the event before Raven is touched.
        if (TextUtils.isEmpty(uId)) return;
        boolean hasOmegaKey = !CollectionUtil.isEmpty(params) && params.containsKey(NOT_TRACK_OMEGA);
        // The flag counts only when its value prints as "true", so Boolean.TRUE and "true" work,
        // while "TRUE" or 1 do not.
        boolean omegaKeyEnable = hasOmegaKey && "true".equals(String.valueOf(params.get(NOT_TRACK_OMEGA)));

        boolean hasRavenKey = !CollectionUtil.isEmpty(params) && params.containsKey(NOT_TRACK_RAVEN);
        boolean ravenKeyEnable = hasRavenKey && "true".equals(String.valueOf(params.get(NOT_TRACK_RAVEN)));

        // The flags override the requested type, and not_track_omega wins when both are set.
        // Example: trackOmega(key, {not_track_omega: "true"}) is sent to Raven with aId "", and
        // setting both flags still sends to Raven.
        TrackType itr = trackType;
        if (omegaKeyEnable) {
            itr = TrackType.TRACK_RAVEN;
        } else if (ravenKeyEnable) {
            itr = TrackType.TRACK_OMEGE;
        }
        // Runs even for Omega-only events, so every tracked event may refresh the Raven config.
        initRaven();
        if (itr == TrackType.TRACK_OMEGE) {
            OmegaUtils.trackEvent(uId, omegaLabel, params);
        } else if (itr == TrackType.TRACK_RAVEN) {
            RavenUtils.trackEvent(aId, uId, params);
        } else {
            OmegaUtils.trackEvent(uId, omegaLabel, params);
            RavenUtils.trackEvent(aId, uId, params);
        }
    }


    public static void trackRequest(String aId, String path, String stid, Object query,
                                    Object response, long startTime, long endTime, int status) {
        // Requests and errors go to Raven only and ignore the not_track flags.
        initRaven();
        RavenUtils.trackRequest(aId, path, stid, query, response, startTime, endTime, status);
    }

    /**
     * 错误埋点
     */
    public static void trackError(String aId, String uId, Exception e, Map<String, Object> args) {
        initRaven();
        RavenUtils.trackError(aId, uId, e, args);
    }


    // 清空 Raven 中对应 aid 的缓存池
    public static void clearPool(String aId) {
        // Initializes Raven first, so clearing also works before any event has been tracked.
        initRaven();
        RavenSdk.getInstance().clearPool(aId);
    }
}
