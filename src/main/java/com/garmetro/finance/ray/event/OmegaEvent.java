/*
 * Sends an event to OmegaSDK under its event ID with the caller's parameter map, writing a debug
 * log line before and after the call.
 */
package com.garmetro.finance.ray.event;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.garmetro.finance.ray.utils.FinLogger;

import java.util.Map;

public class OmegaEvent implements IEventType {

    @Override
    public void trackEvent(String appId, String eventId, Map params) {
        FinLogger.debug("Ray_Omega ", "start trackEvent " + eventId);
        OmegaSDK.trackEvent(eventId, params);
        // Logged once the SDK call returns, so it means only that the call did not throw.
        FinLogger.debug("Ray_Omega ", "trackEvent Success");
    }
}
