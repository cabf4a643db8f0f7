package com.didi.map.base.newbubble.traffic;

import com.didi.map.base.TrafficEventRoutePoint;

/**
 * Pairs a route point with the manager's shared state object itself, not a copy, so the drawer can
 * pick the image.
 */
class TrafficIconRequest {
    public final TrafficEventRoutePoint point;
    public final TrafficIconState state;

    public TrafficIconRequest(
            final TrafficEventRoutePoint point,
            final TrafficIconState state) {
        this.point = point;
        this.state = state;
    }
}
