package com.didichuxing.omega.sdk.analysis;

import com.didichuxing.omega.sdk.common.record.Event;

/**
 * Told of every event after it is tracked.
 */
public interface TrackListener {
    void afterTrackEvent(Event event);
}
