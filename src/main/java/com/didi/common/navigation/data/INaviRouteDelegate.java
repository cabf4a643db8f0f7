package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * One route as a navigation vendor (or a walk-line search) gives it; {@link NaviRoute} wraps it.
 */
public interface INaviRouteDelegate {

    List<LatLng> getRoutePoints();

    /**
     * The members below with a body answer for a route that carries no such data (no road names,
     * segments, fee part, personal route or recommendation); a vendor whose routes carry it
     * overrides them.
     */
    default List<String> getRoadNames() {
        return null;
    }

    /** The length in metres, as text; empty when unknown. */
    String getDistanceInfo();

    /** The time in seconds (0 when unknown). */
    int getTime();

    List<WayPoint> getWayPoints();

    default int getSegmentSize() {
        return 0;
    }

    /** The length in metres of the segment at the index. */
    default int getSegmentDistance(int index) {
        return 0;
    }

    default boolean hasFeeSegment() {
        return false;
    }

    LatLng getRouteStartPoint();

    LatLng getRouteDestPoint();

    default boolean isRouteTypePersonal() {
        return false;
    }

    default String getRouteRecommendMsg() {
        return null;
    }

    LineOptions.MultiColorLineInfo[] getLineColorInfos();

    String getRouteId();

    /** The points where the traffic colour of the line changes; routes without traffic have none. */
    default List<LatLng> getTrafficInsertPoint() {
        return new ArrayList<>();
    }

    /** The traffic colour index of each part between the insert points; none without traffic. */
    default List<Integer> getRouteTrafficIndex() {
        return new ArrayList<>();
    }
}
