package com.didi.dimina.container.service;

import com.didi.dimina.container.DMMina;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link TrackerService} on the app's event tracking: the event carries the mini program's index
 * and app id beside its own parameters.
 */
public class DefaultTrackerService implements TrackerService {

    @Override
    public void trackEvent(DMMina mina, String eventId, Map<String, ?> params) {
        Map<String, Object> attrs = new HashMap<>();
        if (params != null) {
            attrs.putAll(params);
        }
        if (mina != null) {
            attrs.put("mina_index", mina.getMinaIndex());
            if (mina.getConfig() != null && mina.getConfig().getLaunchConfig() != null) {
                attrs.put("appid", mina.getConfig().getLaunchConfig().getAppId());
            }
        }
        OmegaSDK.trackEvent(eventId, attrs);
    }
}
