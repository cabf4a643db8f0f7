package com.didichuxing.omega.sdk;

import com.didichuxing.omega.sdk.analysis.TrackListener;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

/**
 * The analytics entry that most callers use; it hands on to {@link OmegaSDK}.
 */
public final class Omega {
    private Omega() {
    }

    public static String getOmegaId() {
        return OmegaSDK.getOmegaId();
    }

    /**
     * The advertising id, which this build has no provider for: "".
     */
    public static String getOAID() {
        return "";
    }

    public static Event newEvent(String eventId) {
        return new Event(eventId);
    }

    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        OmegaSDK.trackEvent(eventId, attrs);
    }

    public static void trackEvent(String eventId, String label, Map<String, ?> attrs) {
        OmegaSDK.trackEvent(eventId, label, attrs);
    }

    public static void trackEvent(Event event) {
        OmegaSDK.trackEvent(event);
    }

    public static void addTrackListener(TrackListener listener) {
        OmegaSDK.addTrackListener(listener);
    }
}
