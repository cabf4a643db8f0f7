/*
 * Declares callbacks for a route selection among new route ids and for the result of a route
 * replacement search.
 */
package com.didi.hawiinav.core.carnav;

import java.util.List;

public interface RouteSearchListener {

    void onSelectRoute(long oldRouteId, List<Long> newRouteIds, int selectedRouteIdx);

    void onSearchReplaceRoute(int code, String text, boolean success);
}
