// Replacement for the analytics SDK's tracker (analytics upload is a stand-in: see OmegaSDK): the
// events tracked, whole or sampled, and the listeners told of each.
package com.didichuxing.omega.sdk.analysis;

import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Random;

public final class Tracker {

    private static final Random RANDOM = new Random();

    private Tracker() {
    }

    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }

    public static void trackEvent(Event event) {
        OmegaSDK.trackEvent(event);
    }

    /** Tracks the event with the probability rate (0 to 1). */
    public static void trackEventSampled(Event event, float rate) {
        if (RANDOM.nextFloat() < rate) {
            OmegaSDK.trackEvent(event);
        }
    }

    public static void addTrackListener(TrackListener listener) {
        OmegaSDK.addTrackListener(listener);
    }

    public static void removeTrackListener(TrackListener listener) {
        OmegaSDK.removeTrackListener(listener);
    }
}
