package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link INaviRouteDelegate} under the short names that the walk-line adapters implement: a route
 * known by its points and segments only (no road names, way points, fees or traffic).
 */
public interface e extends INaviRouteDelegate {

    /** The route points. */
    List<LatLng> b();

    /** The number of segments. */
    int c();

    /** The length in metres of the segment at the index. */
    int a(int index);

    /** The start point. */
    LatLng d();

    /** The destination point. */
    LatLng e();

    /** The colours of the line by stretch. */
    LineOptions.MultiColorLineInfo[] f();

    @Override
    default List<LatLng> getRoutePoints() {
        return b();
    }

    @Override
    default int getSegmentSize() {
        return c();
    }

    @Override
    default int getSegmentDistance(int index) {
        return a(index);
    }

    @Override
    default LatLng getRouteStartPoint() {
        return d();
    }

    @Override
    default LatLng getRouteDestPoint() {
        return e();
    }

    @Override
    default LineOptions.MultiColorLineInfo[] getLineColorInfos() {
        return f();
    }

    /** The sum of the segment lengths; empty when the route has no segments. */
    @Override
    default String getDistanceInfo() {
        int count = c();
        if (count <= 0) {
            return "";
        }
        int metres = 0;
        for (int i = 0; i < count; i++) {
            metres += a(i);
        }
        return String.valueOf(metres);
    }

    /** Not known for such a route. */
    @Override
    default int getTime() {
        return 0;
    }

    @Override
    default List<String> getRoadNames() {
        return new ArrayList<>();
    }

    @Override
    default List<WayPoint> getWayPoints() {
        return new ArrayList<>();
    }

    @Override
    default boolean hasFeeSegment() {
        return false;
    }

    @Override
    default boolean isRouteTypePersonal() {
        return false;
    }

    @Override
    default String getRouteRecommendMsg() {
        return "";
    }

    @Override
    default String getRouteId() {
        return "";
    }
}
