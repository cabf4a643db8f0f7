/*
 * Requests a walking route through a NavigationController and draws the result as three tagged map
 * lines: a connector from the requested origin to the route start, the route itself, and a
 * connector from the route end to the destination. When a search finishes, the callback checks the
 * removal flag, validates the route, draws, and then reports the total distance to the listener.
 * Any failure clears all three lines and reports error status 1. The removal flag is shared by the
 * search callback, the drawing helpers and removeWalkLine, and is checked between steps so that a
 * removal stops any further drawing.
 */
package com.quavinex.blackhorse.baseservice.impl.map.route;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.NavigationController;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.search.callback.RouteSearchCallback;
import com.didi.ride.base.map.RideLatLng;
import com.didi.sdk.map.walknavi.WalkLineListener;
import com.didi.sdk.map.walknavi.WalkNaviLineType;
import com.didi.sdk.map.walknavi.WalkNaviParams;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class WalkNavManager {

    private Map map;
    private Context context;
    private com.didi.common.navigation.NavigationController navigation;
    private WalkNaviParams naviParams;
    /**
     * Supplies the origin and destination for the two connector lines; drawRouteLine returns false
     * while this is null.
     */
    private NavigationController.RouteRequest navParams;
    private WalkLineListener naviListener;
    /**
     * Only ever set to true, so once a line is removed or a search fails, this instance draws
     * nothing more.
     */
    private boolean lineRemoved = false;

    public WalkNavManager(WalkNaviParams params) {
        naviParams = params;
        // Must run first, because initNavigation reads the map and context that initParams copies
        // out of the params.
        initParams();
        initNavigation();
    }

    private void initParams() {
        if (naviParams == null) {
            throw new IllegalArgumentException("Params null.");
        }
        map = naviParams.map;
        context = naviParams.context;
    }

    private void initNavigation() {
        // Without a map or context the controller stays null, which is why onRouteReady checks it
        // before use.
        if (map == null || context == null) {
            return;
        }
        navigation = new NavigationController(naviParams.context.getApplicationContext(), map);
        navigation.setRouteType(2);
        navigation.setAutoChooseRoute(false);
        navigation.setOverlayEnabled(false);
    }

    private RouteSearchCallback searchCallback = new RouteSearchCallback() {

        @Override
        public void onStart() {
            Logger.debug("WalkNav", "begin search");
        }

        @Override
        public void onRouteReady(ArrayList<NaviRoute> arrayList, String str) {
            Logger.debug("WalkNav", "onFinishToSearch");
            if (navigation != null) {
                // The route type is switched from the value 2 chosen in initNavigation to 1 as
                // soon as any search result arrives, before any of the early returns below.
                navigation.setRouteType(1);
            }
            // A removal that happened while the search ran ends here as an error, which also
            // clears the map.
            if (lineRemoved) {
                notifyFinish(1);
                return;
            }
            if (arrayList == null || arrayList.size() < 1 || arrayList.get(0) == null) {
                Logger.warn("one_walk_tag_Sam", "Search with empty route points!");
                notifyFinish(1);
                return;
            }
            NaviRoute route = arrayList.get(0);
            List<LatLng> pathPointList = route.getPoints();
            if (pathPointList == null || pathPointList.size() == 0) {
                notifyFinish(1);
                return;
            }
            LatLng startPoint = pathPointList.get(0);
            LatLng endPoint = pathPointList.get(pathPointList.size() - 1);
            // The flag is checked again after drawing because removeWalkLine can run between
            // steps; on failure, notifyFinish wipes any lines that were partly drawn.
            if (!drawRouteLine(pathPointList, startPoint, endPoint) || lineRemoved) {
                notifyFinish(1);
                return;
            }
            notifyWalkLine(route, endPoint);
        }

        private void notifyWalkLine(NaviRoute route, LatLng endPoint) {
            // Sums the distances of segments 0 through pointCount-1. A segment that throws adds
            // nothing, so the total can be too low rather than failing.
            int pointCount = route.getPointCount();
            int distance = 0;
            for (int i = 0; i < pointCount; i++) {
                try {
                    distance += route.getSegmentDistance(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Adds the straight distance from the route's last point to the reverse point in the
            // params, so reverseParam must be non-null here. For example, segments of 120 and 80
            // plus an end gap of 15 give 215.
            int endDistance = (int) MapUtil2.distance(
                    new RideLatLng(endPoint.latitude, endPoint.longitude),
                    new RideLatLng(naviParams.reverseParam.reverseLat, naviParams.reverseParam.reverseLng));
            Logger.debug("WalkNav", "distance is =" + distance + "endDistance is=" + endDistance);
            if (naviListener != null) {
                naviListener.onWalkLineDrawn(route, distance + endDistance,
                        WalkNaviLineType.TYPE_CALCUTE_BY_TENCENT);
            }
        }
    };

    /**
     * Synchronized with removeWalkLine, so clearing the lines and setting the flag cannot
     * interleave with a removal; the listener then receives the status.
     */
    private synchronized void notifyFinish(int status) {
        clearMapLines();
        if (naviListener != null) {
            naviListener.onWalkLineError(status);
        }
    }

    /**
     * 去除步行线
     */
    public synchronized void removeWalkLine() {
        Logger.info("one_walk_tag_Sam", "isLineRemoved:" + lineRemoved + " in removeWalkLine:" + this);
        // The flag is set before clearing so that a search callback that is still running skips
        // its remaining draw calls.
        lineRemoved = true;
        clearMapLines();
    }

    /**
     * 设置监听
     *
     * @param l 监听
     */
    public void setNaviListener(WalkLineListener l) {
        naviListener = l;
    }

    /**
     * Returns false when there are no request params or the line was removed, including a removal
     * that happens right after the start connector is drawn.
     */
    private boolean drawRouteLine(List<LatLng> pathPoints, LatLng startPoint, LatLng endPoint) {
        if (navParams == null || lineRemoved) {
            return false;
        }
        drawTaggedLine("tag_start", navParams.origin, startPoint);
        if (lineRemoved) {
            return false;
        }
        // Removing the tag before adding it makes a redraw replace the old route instead of
        // stacking a second line.
        map.remove("tag_route");
        map.addLine("tag_route", RouteLineFactory.buildRouteOptions(context, pathPoints));
        drawTaggedLine("tag_end", endPoint, navParams.destination);
        return true;
    }

    private void drawTaggedLine(String tag, LatLng startPoint, LatLng endPoint) {
        // A missing endpoint skips only this connector; the route line is still drawn.
        if (startPoint == null || endPoint == null) {
            return;
        }
        ArrayList<LatLng> routePoints = new ArrayList<>();
        routePoints.add(startPoint);
        routePoints.add(endPoint);
        if (!lineRemoved) {
            map.remove(tag);
            map.addLine(tag, RouteLineFactory.buildRouteOptions(context, routePoints));
        }
    }

    /**
     * Sets the removal flag as well, so the error path and removeWalkLine leave the instance in
     * the same state; a null map is tolerated.
     */
    private void clearMapLines() {
        lineRemoved = true;
        if (map != null) {
            map.remove("tag_start");
            map.remove("tag_route");
            map.remove("tag_end");
        }
    }
}
