/*
 * Collects an event id, an optional event type and key-value properties for one tracking event,
 * then passes them with a login instance to the login manager's tracking call.
 */
package com.didi.thirdpartylogin.base;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ThirdTrackUtil {
    private String trackEventId;
    private String trackEventType;
    private Map<String, Object> params;

    public ThirdTrackUtil(String trackEventId) {
        this.trackEventId = trackEventId;
        params = new HashMap<>();
    }

    public ThirdTrackUtil(String trackEventId, String trackEventType) {
        this.trackEventId = trackEventId;
        this.trackEventType = trackEventType;
        params = new HashMap<>();
    }

    public ThirdTrackUtil addParam(String propKey, Object propValue) {
        // Empty keys and null values are dropped without notice, and a repeated key overwrites the
        // earlier value; returning this allows chained calls.
        if (params != null && !TextUtils.isEmpty(propKey) && propValue != null) {
            params.put(propKey, propValue);
        }

        return this;
    }

    public void doTrack(AbsThirdPartyLoginBase loginBase) {
        ThirdPartyLoginManager.trackEvent(loginBase, trackEventId, trackEventType, params);
    }
}
