package com.didi.mait.sdk.event.callback;

import com.didi.mait.sdk.track.EventTracker;

/**
 * Told each event of the SDK with its parameters, under the name some hosts give it: it is
 * {@link EventTracker.Tracker}.
 */
public interface EventCallback extends EventTracker.Tracker {
}
