/*
 * Adapts a plain list of coordinates to the INaviRouteDelegate route interface, treating it as a
 * straight line from its first to its last point. Distance is the great-circle length between
 * those two endpoints, computed by DistanceUtil. Time, segments, road names, way points and route
 * id all report fixed empty, null or zero values.
 */
package com.didi.sdk.map.walknavi.didiwalkline.convert;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.data.INaviRouteDelegate;
import com.didi.common.navigation.data.WayPoint;
import com.didi.sdk.map.walknavi.util.DistanceUtil;

import java.util.List;

public class NativeStraightLineDelegate implements INaviRouteDelegate {
    private List<LatLng> mRoute;

    public NativeStraightLineDelegate(List<LatLng> route) {
        this.mRoute = route;
    }

    @Override
    public List<LatLng> getRoutePoints() {
        return (mRoute == null) ? null : mRoute;
    }

    @Override
    public List<String> getRoadNames() {
        return null;
    }

    @Override
    public String getDistanceInfo() {
        // Fewer than two points gives "" instead of a distance. The (int) cast truncates, so
        // endpoints under 1 m apart give 0, which also returns "". Example: endpoints 0.001° of
        // latitude apart on one meridian measure about 111.19 m, which is returned as "111".
        if (mRoute != null && mRoute.size() >= 2) {
            int distance = (int) DistanceUtil.distanceBetween(mRoute.get(0), mRoute.get(mRoute.size() - 1));
            return distance <= 0 ? "" : String.valueOf(distance);
        }
        return "";
    }

    @Override
    public int getTime() {
        return 0;
    }

    @Override
    public List<WayPoint> getWayPoints() {
        return null;
    }

    @Override
    public int getSegmentSize() {
        return 0;
    }

    @Override
    public int getSegmentDistance(int index) {
        return 0;
    }

    @Override
    public boolean hasFeeSegment() {
        return false;
    }

    @Override
    public LatLng getRouteStartPoint() {
        // Start and destination both need at least two points. A one-point list returns null here,
        // even though getRoutePoints still returns that list.
        if (mRoute != null && mRoute.size() >= 2) {
            return mRoute.get(0);
        }
        return null;
    }

    @Override
    public LatLng getRouteDestPoint() {
        if (mRoute != null && mRoute.size() >= 2) {
            return mRoute.get(mRoute.size() - 1);
        }
        return null;
    }

    @Override
    public boolean isRouteTypePersonal() {
        return false;
    }

    @Override
    public String getRouteRecommendMsg() {
        return "";
    }

    @Override
    public LineOptions.MultiColorLineInfo[] getLineColorInfos() {
        return new LineOptions.MultiColorLineInfo[0];
    }

    @Override
    public String getRouteId() {
        return "";
    }
}
