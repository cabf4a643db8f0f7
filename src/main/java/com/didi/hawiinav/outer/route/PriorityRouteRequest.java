/*
 * Route-planning request that passes all its parameters, including a priority, to
 * NavigationPlanParamWrapperJson and also keeps a priority of its own that callers can change
 * afterwards.
 */
package com.didi.hawiinav.outer.route;

import com.didi.hawiinav.route.PassNodeInfo;
import com.didi.hawiinav.route2.RouteSpot;

import java.util.List;

public class PriorityRouteRequest extends NavigationPlanParamWrapperJson {
    /**
     * Starts at 0 and changes only through setPriority; the constructor's priority argument goes
     * to the superclass instead.
     */
    private int priority = 0;

    public PriorityRouteRequest(RouteSpot startRouteSpot, RouteSpot destRouteSpot, int car_direction,
                                boolean avoid_highway, boolean avoid_tolls, int trafficMode,
                                String file_Name, float location_Angle, String mapInfo,
                                String args, int priority, boolean preventCast,
                                List<PassNodeInfo> passNodes, String md5) {
        super(startRouteSpot, destRouteSpot, car_direction, avoid_highway, avoid_tolls, trafficMode,
                file_Name, location_Angle, mapInfo, args, priority, preventCast, passNodes, md5);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
