/*
 * Holds the inputs for one route planning request: start and end spots, route type, strategy, toll
 * avoidance, heading, trace and ticket ids, flags, pass-through segments and optional path points.
 * Four constructors take ever longer argument lists. Start, end, route type and extra go into
 * fields inherited from NavigationParamBase, and the rest into this class. buildUrl returns null
 * here, and NavigationPlanParamWrapperJson overrides it to build the request query.
 */
package com.didi.hawiinav.outer.route;

import com.didi.hawiinav.route.NavigationParamBase;
import com.didi.hawiinav.route.PassNodeInfo;
import com.didi.hawiinav.route2.RouteSpot;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.route.DriverRouteParam;
import com.didi.navi.outer.navigation.LocationPoint;

import java.util.ArrayList;
import java.util.List;

public class NavigationPlanParamWrapper extends NavigationParamBase {
    public boolean isMultiRoute;
    public String tagName;
    /**
     * Never null after construction: the constructors copy the caller's segments in with addAll,
     * so later changes to the caller's list are not seen, though the PassNodeInfo objects are
     * shared.
     */
    public List<PassNodeInfo> routeSegments = new ArrayList<>();
    /**
     * Set to true by the first constructor; the others take it from their init argument.
     */
    public boolean initialized = false;
    public int strategy;
    public float heading;
    public boolean avoidTolls;
    public String traceId;
    public String ticketId;
    public int routeFlag;
    public boolean isOffline;
    /**
     * Filled only by the longest constructor, and only when it gets a non-empty list; the other
     * constructors leave it empty.
     */
    public List<LatLng> pathPoints = new ArrayList<>();
    /**
     * No constructor here sets it, so it stays null until assigned elsewhere.
     */
    public List<LocationPoint> locationPoints = null;
    /**
     * Left at 0 unless the longest constructor is used.
     */
    public short mode;

    public NavigationPlanParamWrapper(
            RouteSpot from,
            RouteSpot to,
            int routetype,
            boolean avoidTolls,
            boolean isMultiRoute,
            int strategy,
            String extra,
            float heading,
            String traceId,
            String ticketId,
            int routeFlag,
            boolean isOffline,
            List<PassNodeInfo> routeSegments) {
        this.startSpot = from;
        this.endSpot = to;
        this.routeType = routetype;
        this.extra = extra;
        this.heading = heading;
        this.strategy = strategy;
        this.isMultiRoute = isMultiRoute;
        this.avoidTolls = avoidTolls;
        this.traceId = traceId;
        this.ticketId = ticketId;
        this.routeFlag = routeFlag;
        this.isOffline = isOffline;
        // A null or empty list leaves routeSegments as the empty list.
        if (routeSegments != null && routeSegments.size() > 0) {
            this.routeSegments.addAll(routeSegments);
        }
        // Unlike the other constructors, this one always marks the wrapper initialized.
        initialized = true;
    }

    public NavigationPlanParamWrapper(
            RouteSpot from,
            RouteSpot to,
            int routetype,
            boolean avoidTolls,
            boolean isMultiRoute,
            int strategy,
            String extra,
            float heading,
            String traceId,
            String ticketId,
            int routeFlag,
            boolean isOffline,
            List<PassNodeInfo> routeSegments,
            boolean init) {
        this.startSpot = from;
        this.endSpot = to;
        this.routeType = routetype;
        this.avoidTolls = avoidTolls;
        this.isMultiRoute = isMultiRoute;
        this.strategy = strategy;
        this.extra = extra;
        this.heading = heading;
        this.traceId = traceId;
        this.ticketId = ticketId;
        this.routeFlag = routeFlag;
        this.isOffline = isOffline;
        if (routeSegments != null && routeSegments.size() > 0) {
            this.routeSegments.addAll(routeSegments);
        }
        this.initialized = init;
    }

    public NavigationPlanParamWrapper(
            RouteSpot from,
            RouteSpot to,
            int routetype,
            boolean avoidTolls,
            boolean isMultiRoute,
            int strategy,
            String extra,
            float heading,
            String traceId,
            String ticketId,
            int routeFlag,
            boolean isOffline,
            List<PassNodeInfo> routeSegments,
            boolean init,
            String tag) {
        this.startSpot = from;
        this.endSpot = to;
        this.routeType = routetype;
        this.avoidTolls = avoidTolls;
        this.isMultiRoute = isMultiRoute;
        this.strategy = strategy;
        this.extra = extra;
        this.heading = heading;
        this.traceId = traceId;
        this.ticketId = ticketId;
        this.routeFlag = routeFlag;
        this.isOffline = isOffline;
        if (routeSegments != null && routeSegments.size() > 0) {
            this.routeSegments.addAll(routeSegments);
        }
        this.initialized = init;
        // tagName stays null with the two shorter constructors.
        this.tagName = tag;
    }

    public NavigationPlanParamWrapper(
            RouteSpot from,
            RouteSpot to,
            int routetype,
            boolean avoidTolls,
            boolean isMultiRoute,
            int strategy,
            String extra,
            float heading,
            String traceId,
            String ticketId,
            int routeFlag,
            boolean isOffline,
            List<PassNodeInfo> routeSegments,
            boolean init,
            String tag,
            short mode,
            List<LatLng> pathPoints) {
        this.startSpot = from;
        this.endSpot = to;
        this.routeType = routetype;
        this.avoidTolls = avoidTolls;
        this.isMultiRoute = isMultiRoute;
        this.strategy = strategy;
        this.extra = extra;
        this.heading = heading;
        this.traceId = traceId;
        this.ticketId = ticketId;
        this.routeFlag = routeFlag;
        this.isOffline = isOffline;
        if (routeSegments != null && routeSegments.size() > 0) {
            this.routeSegments.addAll(routeSegments);
        }
        this.initialized = init;
        this.tagName = tag;
        this.mode = mode;
        if (pathPoints != null && pathPoints.size() > 0) {
            this.pathPoints.addAll(pathPoints);
        }
    }

    /**
     * The base version builds nothing and returns null, so callers must handle null.
     */
    public String buildUrl(boolean isWayout, int searchType, DriverRouteParam param) {
        return null;
    }
}
