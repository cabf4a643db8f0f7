/*
 * Callback through which off-route information is delivered to a listener.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawiinav.core.engine.car.offroute.OffRouteInfo;

public interface OnNavigationLostListener {
    void onOffRoute(OffRouteInfo offRouteInfo);
}
