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

    List<String> getRoadNames();

    /** The length in metres, as text; empty when unknown. */
    String getDistanceInfo();

    /** The time in seconds (0 when unknown). */
    int getTime();

    List<WayPoint> getWayPoints();

    int getSegmentSize();

    /** The length in metres of the segment at the index. */
    int getSegmentDistance(int index);

    boolean hasFeeSegment();

    LatLng getRouteStartPoint();

    LatLng getRouteDestPoint();

    boolean isRouteTypePersonal();

    String getRouteRecommendMsg();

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
