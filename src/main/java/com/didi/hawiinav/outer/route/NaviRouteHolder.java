/*
 * Parses a route-planning response and keeps the first route's traffic line items and route key
 * for later reads, handing back that route's signal bytes. Calls are synchronized on the holder,
 * so one parse cannot interleave with another and readers of the same lock see a consistent
 * segments and routeId pair.
 */
package com.didi.hawiinav.outer.route;

import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.route.RouteListResult;
import com.didi.hawiinav.route2.Route;
import com.didi.navi.core.model.traffic.CongestionSegment;
import com.didi.navi.core.model.traffic.EventInfo;
import com.didi.util.ExceptionReporter;

import java.util.ArrayList;

public class NaviRouteHolder {

    public ArrayList<EventInfo> segments = new ArrayList<>();
    public String routeId = null;
    public ArrayList<CongestionSegment> congestions = new ArrayList<>();
    private final NavigationWrapper_V2 navWrapper;

    public NaviRouteHolder(NavigationWrapper_V2 navWrapper) {
        this.navWrapper = navWrapper;
    }

    /**
     * Returns null without touching segments or routeId when there is no usable first route or
     * parsing throws; exceptions go to ExceptionReporter rather than to the caller.
     */
    public synchronized byte[] processRouteData(byte[] signalDatas) {
        try {
            RouteListResult result = OrderRouteParser.parseRouteResult(signalDatas);

            if (result.routes == null || result.routes.size() < 1) {
                return null;
            }
            Route r = result.routes.get(0);
            if (r == null || r.lineItems == null || r.lineItems.size() < 1)
                return null;
            segments.clear();
            segments.addAll(r.lineItems);
            routeId = r.getRouteKey();
            return r.signalBytes;

        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return null;
    }

}
