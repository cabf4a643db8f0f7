/*
 * Holds one IEventType fixed at construction and forwards each trackEvent call to it unchanged.
 */
package com.garmetro.finance.ray.event;

import java.util.Map;

public class RayContext {

    private final IEventType mEvent;

    public RayContext(IEventType event) {
        mEvent = event;
    }

    public void trackEvent(String appId, String eventId, Map params) {
        mEvent.trackEvent(appId, eventId, params);
    }
}
