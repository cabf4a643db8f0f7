/*
 * Turns route-planning inputs into a NaviParams object and pairs it with the driver details and a
 * result callback in a RoutePlanTask. The planner then exposes only starting and cancelling that
 * task. Each constructor builds the task once, so execute and cancel always act on the same task
 * for the lifetime of the planner. The Option-based constructor is the only one that copies the
 * event icon, last route id and future-ETA settings.
 */
package com.didi.hawiinav.v2.request.planner;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.PlanTask;
import com.didi.hawiinav.core.RoutePlanTask;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.GuidePoint;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.RouteStrategy;
import com.didi.navi.outer.navigation.INaviWrapper;

import java.util.List;

public class NaviPlanner implements INaviPlanner {

    /**
     * Set by every constructor and never replaced, so it is non-null once construction returns.
     */
    private PlanTask planTask;

    @Deprecated
    public NaviPlanner(DriverParams driverParams,
                       NaviPoi startPoi,
                       NaviPoi endPoi,
                       List<NaviPoi> passPoiList,
                       String tripId,
                       int naviPage,
                       INaviWrapper.OnNavigationPlanListener callback) {
        // Route strategy and guide point settings are not set here, so NaviParams keeps its own
        // defaults for them.
        NaviParams naviParams = new NaviParams(startPoi, endPoi, passPoiList);
        naviParams.setNaviPage(naviPage);
        naviParams.setTripId(tripId);
        planTask = new RoutePlanTask(driverParams, naviParams, callback);
    }

    /**
     * naviPage comes before tripId here, the reverse of the order in the other deprecated
     * constructor.
     */
    @Deprecated
    public NaviPlanner(DriverParams driverParams,
                       NaviPoi startPoi,
                       NaviPoi endPoi,
                       List<NaviPoi> passPoiList,
                       RouteStrategy routeStrategy,
                       int naviPage,
                       String tripId,
                       GuidePoint guidePoint,
                       INaviWrapper.OnNavigationPlanListener callback) {
        NaviParams naviParams = new NaviParams(startPoi, endPoi, passPoiList);
        naviParams.setRouteStrategy(routeStrategy);

        naviParams.setNaviPage(naviPage);
        naviParams.setTripId(tripId);

        // A null guide point leaves the recommended-guide-point flag and extension at their
        // NaviParams defaults.
        if (guidePoint != null) {
            naviParams.setNeedRecommendGp(guidePoint.isNeedRecommendGp());
            naviParams.setGuidePointExtend(guidePoint.getGuidePointExtend());
        }

        planTask = new RoutePlanTask(driverParams, naviParams, callback);
    }

    public NaviPlanner(DriverParams driverParams,
                       Option navOption,
                       INaviWrapper.OnNavigationPlanListener callback) {

        // Reads the fields directly, so a null navOption fails here with a NullPointerException.
        NaviPoi start = navOption.start;
        NaviPoi end = navOption.end;
        List<NaviPoi> passPoiList = navOption.passPoiList;

        RouteStrategy routeStrategy = navOption.routeStrategy;
        int naviPage = navOption.naviPage;
        String tripId = navOption.tripID;
        GuidePoint guidePoint = navOption.guidePoint;
        int eventIconIndex = navOption.eventIconIndex;
        String eventIconId = navOption.eventIconId;
        long lastRouteId = navOption.lastRouteId;

        NaviParams naviParams = new NaviParams(start, end, passPoiList);
        naviParams.setRouteStrategy(routeStrategy);

        naviParams.setNaviPage(naviPage);
        naviParams.setTripId(tripId);

        if (guidePoint != null) {
            naviParams.setNeedRecommendGp(guidePoint.isNeedRecommendGp());
            naviParams.setGuidePointExtend(guidePoint.getGuidePointExtend());
        }
        naviParams.setEventIconIndex(eventIconIndex);
        naviParams.setEventIconId(eventIconId);
        HWLog.i("NaviPlanner", "setEventIconIndex: "+eventIconIndex);
        naviParams.setLastRouteId(lastRouteId);
        naviParams.setEnableFutureEta(navOption.enableFutureEta);

        planTask = new RoutePlanTask(driverParams, naviParams, callback);
    }


    @Override
    public void execute() {
        // Passes straight through to the task built in the constructor, which holds the callback.
        planTask.execute();
    }

    @Override
    public void cancel() {
        // Delegates to that same task, so it acts on the planning that execute started.
        planTask.cancel();
    }

}
