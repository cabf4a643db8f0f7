/*
 * Passes a script tracking event id, name and parameter map straight to the static
 * RayTracker.trackEvent, without converting or checking them.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.garmetro.finance.ray.RayTracker;

import java.util.Map;

@Component
public class MFERayTracker {

    @JsMethod
    public static void trackEvent(String eventId, String eventName, Map<String,Object> params) {
        RayTracker.trackEvent(eventId, eventName, params);
    }
}
