/*
 * Follows GPS fixes along one route for a passenger. Each fix is matched by a RouteMatcher, and
 * the matched positions, arrival and off-route events are passed to a NavEngineListener. setRoute
 * arms the engine and stop disarms it; fixes arriving while disarmed are dropped. A matched
 * position is forwarded only when it is not behind the last one forwarded, so the listener never
 * sees the passenger move backwards along the route.
 */
package com.didi.hawiinav.core.carnav;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ErrorReporter;
import com.didi.hawiinav.route2.Route;
import com.didi.hawiinav.route.NaviStatusInfo;
import com.didi.map.location.GpsLocation;
import com.didi.navi.core.model.NavArrivedEventBackInfo;

public final class PassengerEngine {

    private final RouteMatcher matcher;

    private volatile boolean active = false;

    private Route currentRoute;

    /**
     * This is the last position forwarded to the listener. coorIdx == -1 means nothing has been
     * forwarded yet on the current route.
     */
    private NaviStatusInfo lastMatchPos = new NaviStatusInfo();

    /**
     * This is invoked when a fix is reported off route; a null value simply skips that report.
     */
    private OffRouteListener callback;

    private NavEngineListener listener;

    public PassengerEngine() {
        matcher = new RouteMatcher();
        lastMatchPos.coorIdx = -1;
    }

    /**
     * A null route is ignored, which leaves the previous route and the active flag unchanged.
     * Resetting lastMatchPos makes the first match on the new route always go through, whatever
     * its index.
     */
    public void setRoute(final Route route) {
        if (route == null) {
            return;
        }

        this.currentRoute = route;
        active = true;
        matcher.setRoute(route.polyline);
        lastMatchPos.coorIdx = -1;
    }

    /**
     * Only the flag is cleared: the route and the matcher's native route stay loaded, so
     * matchLocation keeps working after stop.
     */
    public void stop() {
        active = false;
    }

    public void setListener(final NavEngineListener listener) {
        this.listener = listener;
    }

    public void onGpsLocation(final GpsLocation location) {
        HWLog.info("CapPassengerEngine", "onGetGpsLocation NavAttachedPoint attach,"
                + active + ",mCurrentRoute = " + currentRoute);

        if (active) {
            handleLocation(location);
        }
    }

    /**
     * Without a listener the fix is not even matched, so arrival and off-route are also dropped.
     * currentRoute is non-null here, because active only becomes true in setRoute after its null
     * check.
     */
    private void handleLocation(final GpsLocation location) {
        HWLog.info("CapPassengerEngine", "handleLocationEvent," +
                active + ",mCurrentRoute = " + currentRoute + "lastMatchPos.prePointIndex =" + lastMatchPos.coorIdx);

        if (listener == null) {
            return;
        }

        final NaviStatusInfo statusInfo = new NaviStatusInfo();

        int matchStatus = matcher.matchToRoute(location, statusInfo);

        // Only matched fixes are reported. lastMatchPos is set on the first match of a route and
        // advanced with each forwarded match, so later fixes are compared with the last one sent.
        if (currentRoute != null && statusInfo.matched) {
            ErrorReporter.report(currentRoute.getRouteKey(), statusInfo);
            // The value 2 exists only for the log line; it marks a first match, where no
            // comparison ran.
            int ret = 2;

            boolean send = true;

            if (lastMatchPos.coorIdx != -1) {
                ret = compareMatchPosition(lastMatchPos, statusInfo);
                // A result of -1 (ahead) or 0 (same spot) is sent, and 1 (behind) is dropped. For
                // example, if last is at coorIdx 5 offset 10 and the new fix is at coorIdx 5
                // offset 8, the result is 1 and the fix is withheld.
                send = ret <= 0;
            }
            if (send) {
                lastMatchPos.coorIdx = statusInfo.coorIdx;
                lastMatchPos.shapeOffset = statusInfo.shapeOffset;
                lastMatchPos.matchPos = statusInfo.matchPos;
            }

            HWLog.info("CapPassengerEngine", "handleLocationEvent," + send + ",ret=" + ret);

            if (send) {
                listener.onMatchedLocation(currentRoute.getRouteKey(), statusInfo, null, false);
            }
        }

        // Arrival is checked even when the fix did not match. RouteMatcher reports arrival (201)
        // in preference to off-route (401).
        if (matchStatus == 201) {
            final NavArrivedEventBackInfo info = new NavArrivedEventBackInfo();
            info.setDestNo(0);
            info.setRouteId(currentRoute.getRouteKey());
            listener.onDestinationArrived(currentRoute.getRouteKey(), info);
        } else if (matchStatus == 401) {
            if (callback != null) {
                callback.onOffRoute();
            }
        }
    }

    /**
     * This matches independently of the active flag and the listener, using the same native
     * matcher state as handleLocation. It returns false for arrival or off-route results even when
     * statusInfo.matched is true.
     */
    public boolean matchLocation(final GpsLocation location, final NaviStatusInfo statusInfo) {
        int matchStatus = matcher.matchToRoute(location, statusInfo);
        return matchStatus == 200;
    }

    /**
     * Orders two match positions along the route: -1 when statusInfo is further along, 1 when it
     * is behind, and 0 when the positions are equal. The adjacent-index branches treat the end of
     * one segment and offset 0 of the next as the same place, but only when the coordinates are
     * exactly equal. For example, last at coorIdx 3 with its point on vertex 4, and the new fix at
     * coorIdx 4, offset 0, same lat/lng, gives 0.
     */
    private int compareMatchPosition(final NaviStatusInfo last,
                                     final NaviStatusInfo statusInfo) {

        if (last.coorIdx < statusInfo.coorIdx) {
            if (last.coorIdx + 1 == statusInfo.coorIdx && statusInfo.shapeOffset == 0.0
                    && last.matchPos.latitude == statusInfo.matchPos.latitude
                    && last.matchPos.longitude == statusInfo.matchPos.longitude) {
                return 0;
            }

            return -1;
        }

        if (last.coorIdx > statusInfo.coorIdx) {
            if (statusInfo.coorIdx + 1 == last.coorIdx && last.shapeOffset == 0.0
                    && last.matchPos.latitude == statusInfo.matchPos.latitude
                    && last.matchPos.longitude == statusInfo.matchPos.longitude) {
                return 0;
            }

            return 1;
        }

        // With equal segment indexes, the offset from the segment start decides the order.
        if (last.shapeOffset < statusInfo.shapeOffset) {
            return -1;
        }

        if (last.shapeOffset > statusInfo.shapeOffset) {
            return 1;
        }

        return 0;
    }

    public Route getCurrentRoute() {
        return currentRoute;
    }

    /**
     * This is the callback run when the matcher reports the passenger off the route.
     */
    public interface OffRouteListener {
        void onOffRoute();
    }
}
