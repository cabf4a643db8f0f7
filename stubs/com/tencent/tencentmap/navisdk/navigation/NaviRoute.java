// Stand-in for the Tencent navigation SDK's class of this name (the SDK is not served by any registry): a
// plain holder that keeps what the code sets so it can be read back; it navigates nothing.
package com.tencent.tencentmap.navisdk.navigation;

import java.util.List;

/**
 * One route that the SDK searched.
 */
public class NaviRoute {
    private List<WayPoint> wayPoints;
    private int time;
    private NaviRouteProxy routeProxy;

    public List<WayPoint> getWayPoints() {
        return wayPoints;
    }

    public void setWayPoints(List<WayPoint> wayPoints) {
        this.wayPoints = wayPoints;
    }

    /** The route's travel time. */
    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public NaviRouteProxy getRouteProxy() {
        return routeProxy;
    }

    public void setRouteProxy(NaviRouteProxy routeProxy) {
        this.routeProxy = routeProxy;
    }
}
