/*
 * Builds attribute maps for tracking events and sends them. Each getParamsAndTrack overload starts
 * from a map: one converts a params object with DidipayCovertUtils, the other takes a caller map.
 * Both add the context name under r_context_name, report through RavenUtils only when an event id
 * is given, and return the map. trackEvent sends the map from MFEContext.appInfo, plus a json
 * field, through OmegaUtils.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.sdk.util.collection.CollectionUtil;
import com.valrelin.info.MFEContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RavenTrackUtils {

    /**
     * 直接上报的事件
     */
    public static Map<String, Object> getParamsAndTrack(final Context context, final AbsParams params, final String eventId) {

        Map<String, Object> paramMap ;
        if (params != null) {
            paramMap = DidipayCovertUtils.objToMap(params);
        } else {
            paramMap = new HashMap<>();
        }

        if (context != null) {
            paramMap.put("r_context_name", DidipayUtils.getContextName(context));
        }

        if (!TextUtils.isEmpty(eventId)) {
            RavenUtils.trackEvent(eventId, paramMap);
        }
        return paramMap;
    }

    /**
     * 直接上报的事件
     */
    public static Map<String, Object> getParamsAndTrack(final Context context, final Map<String, Object> params, final String eventId) {
        Map<String, Object> paramMap ;
        // A non-empty caller map is used and changed in place, so the caller also sees
        // r_context_name; otherwise a new map is used.
        if (!CollectionUtil.isEmpty(params)) {
            paramMap = params;
        } else {
            paramMap = new HashMap<>();
        }

        if (context != null) {
            paramMap.put("r_context_name", DidipayUtils.getContextName(context));
        }

        if (!TextUtils.isEmpty(eventId)) {
            RavenUtils.trackEvent(eventId, paramMap);
        }
        return paramMap;
    }

    /**
     * 直接上报的事件
     */
    public static void trackEvent(String eventName, final JSONObject json) {
        final Map<String, Object> attrs = MFEContext.appInfo();
        // The json attribute is always present, set to "{}" when json is null.
        if (json != null) {
            attrs.put("json", json.toString());
        } else {
            attrs.put("json", "{}");
        }
        OmegaUtils.trackEvent(eventName, attrs);
    }
}
