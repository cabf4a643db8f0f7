package com.didi.hawiinav.route2;

/**
 * RouteSpot with an index.
 */
public class IndexedRouteSpot extends RouteSpot {
    /**
     * The index starts at 0 and is not part of equality.
     */
    public int index = 0;
}
