package com.didi.bike.services.analytics;

import com.didi.bike.services.tracker.EventTracker;

/**
 * The app's event tracking service: track records an event with its attributes, flush sends what
 * is buffered.
 */
public interface TrackService extends EventTracker {
}
