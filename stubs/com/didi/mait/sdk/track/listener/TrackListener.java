// Replacement: the name under which some callers give the bundle SDK its event listener.
package com.didi.mait.sdk.track.listener;

import java.util.Map;

/**
 * The SDK's events (name and params), as EventTracker.Tracker gets them.
 */
public interface TrackListener {

    void onTrack(String eventName, Map<String, Object> params);
}
