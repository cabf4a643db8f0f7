package com.garmetro.finance.ray.event;

import java.util.Map;

/**
 * One way of reporting an event (Omega, Raven, the strategy counter); a RayContext hands each
 * event to its strategy.
 */
public interface IEventType {

    void trackEvent(String appId, String eventId, Map params);
}
