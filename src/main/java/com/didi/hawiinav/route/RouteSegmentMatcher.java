/*
 * Turns a route's passed traffic line items into a MatchResult of start points, start ratios and
 * flat index triples, tagged with the route key. matchSegment is synchronized and caches the last
 * route with its last index array and points. A route that fails the change check resets that
 * cache before any matching. Any failure, including an exception while matching, gives null.
 */
package com.didi.hawiinav.route;

import com.didi.hawiinav.route2.Route;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.traffic.EventInfo;

import java.util.ArrayList;
import java.util.List;

public class RouteSegmentMatcher {

    /**
     * Cached across calls and replaced, with the two fields below cleared, when the route check in
     * matchSegment sees a change.
     */
    private Route lastRoute;
    private int[] lastIndexes;
    private ArrayList<LatLng> lastPoints;

    /**
     * Returns null for a route with fewer than 2 polyline points or for null or empty items. The
     * route state is reset before the empty-items check, so a new route with no items still clears
     * the cache.
     */
    public synchronized MatchResult matchSegment(Route route, List<EventInfo> passedLineItems) {
        // 首选判断route是否有效
        if (route == null || route.polyline == null || route.polyline.size() < 2) {
            return null;
        }
        // 如果route和上一次的route不同，数据应清除
        if (lastRoute == null || lastRoute.getRouteKey() != route.getRouteKey()) {
            lastRoute = route;
            lastIndexes = null;
            lastPoints = null;
        }

        if (passedLineItems == null || passedLineItems.size() == 0) {
            return null;
        }

        try {
            // One slot per polyline point of the cached route, which is the route just passed once
            // the check above has run.
            int[] indexes = new int[lastRoute.polyline.size()];
            ArrayList<LatLng> points = new ArrayList<>();
            ArrayList<Integer> ratios = new ArrayList<>();
            ArrayList<Integer> indices = new ArrayList<>();

            boolean matched = fillMatchLists(lastRoute.polyline, passedLineItems, points, ratios, indices, indexes);
            if (!matched || points.size() <= 0 || indices.size() <= 0) {
                return null;
            } else {
                // Only a successful match replaces the cached index array and points.
                lastIndexes = indexes;
                lastPoints = points;

                MatchResult result = new MatchResult();
                result.routeId = lastRoute.getRouteKey();
                result.points = points;
                result.indices = indices;
                result.ratios = ratios;
                return result;
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * For n items, points and ratios get n entries each, from startPoint and startIndex. indices
     * gets 3n entries: eventType, coordStart and coordEnd per item, so 2 items give 6 indices.
     * Only indexes[0] is written, set to 0.
     */
    private boolean fillMatchLists(ArrayList<LatLng> polyline, List<EventInfo> passedLineItems, ArrayList<LatLng> points, ArrayList<Integer> ratios, ArrayList<Integer> indices, int[] indexes) {
        if (polyline == null || polyline.size() < 2) return false;
        if (points == null || indices == null) return false;
        if (passedLineItems == null || passedLineItems.size() == 0) return false;

        for (int i=0; i<passedLineItems.size(); i++) {
            points.add(passedLineItems.get(i).startPoint);
            ratios.add(passedLineItems.get(i).startIndex);
        }

        indexes[0] = 0;

        for (int i=0; i<passedLineItems.size(); i++) {
            EventInfo info = passedLineItems.get(i);
            indices.add(info.eventType);
            indices.add(info.coordStart);
            indices.add(info.coordEnd);
        }

        if (points.size() == 0 || indices.size() == 0) {
            return false;
        }

        return true;
    }

    public int identity(int routeId) {
        return routeId;
    }

    public class MatchResult {
        public String routeId;
        public ArrayList<LatLng> points;
        public ArrayList<Integer> ratios;
        public ArrayList<Integer> indices;
    }
}
